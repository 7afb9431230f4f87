/*
 * Drives the storyteller page: a list of stories of several types under an intro text, with filter
 * buttons by kind. story builds each story's JSON, and storytellerApp puts the stories on one
 * page, adding an entity with one child so that a document link has a page to open. Tests read
 * list rows through titles and hasPlayer and open galleries with shownGallery. They then check
 * filters, players and link intents, also across a leave and return or a recreate.
 */
package com.meta.movio.pages;

import static com.meta.movio.pages.Pages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.meta.movio.MainActivity;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class StorytellerTest {

    /**
     * Every story gets an empty subtitle, a text and a textAfter built from its title, and a url
     * that is set only for video_ext. more is appended raw, so it must begin with a comma.
     */
    static String story(String type, String title, String more) {
        return "{\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"subtitle\":\"\",\"text\":\"<p>" + title + " text</p>\",\"textAfter\":\"<p>"
                + title + " after</p>\",\"url\":\"" + (type.equals("video_ext") ? "https://www.youtube.com/watch?v=abcdefghijk" : "") + "\"" + more + "}";
    }

    /**
     * An image field pointing at a.png, which storytellerApp registers as media.
     */
    static final String IMAGE = ",\"image\":{\"fileName\":\"a.png\",\"title\":\"Pic\"}";

    static MainActivity storyteller(String... stories) throws Exception {
        return storytellerApp(stories).get();
    }

    static ActivityController<MainActivity> storytellerApp(String... stories) throws Exception {
        // The stories are joined by commas into the page's story array; the entity child is the
        // page opened for document id 101.
        ActivityController<MainActivity> c = withHome().media("a.png")
                .content(2, 2, 2, 1, "PAGE", "Tales", "{\"text\":\"<p>Intro</p>\",\"storyteller-story\":[" + String.join(",", stories) + "]}", "Storyteller")
                .content(3, 3, 3, 1, "ENTITY", "E", "{}", "Entity")
                .content(4, 0, 101, 3, "SYSTEM", "C1", "{\"text\":\"x\",\"relations\":[]}", "EntityChild")
                .open();
        // Opens the storyteller before returning, so callers start on its screen.
        openMenu(c.get(), 2);
        return c;
    }

    static ViewGroup stories(MainActivity a) {
        // Looks the list up on every call, because the page view can be rebuilt.
        return (ViewGroup) page(a).getView().findViewById(R.id.lst_stories);
    }

    static List<String> titles(MainActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < stories(a).getChildCount(); i++)
            out.add(((TextView) stories(a).getChildAt(i).findViewById(R.id.txt_story_title)).getText().toString());
        return out;
    }

    /** Whether a story holds a player (the player fragment's surface). */
    static boolean hasPlayer(View story) {
        // True when exactly one surface view, not gone, sits under the row.
        return views(story, SurfaceView.class).size() == 1;
    }

    @Test
    public void eachStoryTypeShows() throws Exception {
        MainActivity a = storyteller(story("text", "T", ""), story("text_media", "M", IMAGE), story("image", "I", IMAGE),
                story("photogallery", "G", ",\"gallery\":[{\"fileName\":\"a.png\",\"title\":\"G1\"},{\"fileName\":\"a.png\",\"title\":\"G2\"}]"),
                story("video", "V", ",\"video\":{\"title\":\"Film\",\"url\":\"/sdcard/film.mp4\"}"), story("video_ext", "X", ""),
                story("audio", "A", ",\"audio\":{\"fileName\":\"s.mp3\",\"title\":\"S\",\"type\":\"AUDIO\"}"));
        // Rows keep the order of the story array.
        assertEquals("[T, M, I, G, V, X, A]", titles(a).toString());
        for (int id : new int[] {R.id.btn_filtra_all, R.id.btn_filtra_text, R.id.btn_filtra_image, R.id.btn_filtra_video, R.id.btn_filtra_audio}) {
            View filter = page(a).getView().findViewById(id);
            // Each filter must be at least 48 wide and must end within its parent's width.
            assertTrue("a filter 48 dp wide on screen", filter.getWidth() >= 48 && filter.getRight() <= ((View) filter.getParent()).getWidth());
        }
        ViewGroup s = stories(a);
        assertTrue(htmlOf((WebView) page(a).getView().findViewById(R.id.text)).contains("<p>Intro</p>"));
        // A text story joins its text and its textAfter with a <br>.
        assertTrue(htmlOf((WebView) s.getChildAt(0).findViewById(R.id.text)).contains("<p>T text</p><br><p>T after</p>"));
        // A text_media story marks its image as inline in the HTML.
        assertTrue(htmlOf((WebView) s.getChildAt(1).findViewById(R.id.text)).contains("data-image=\"inline\""));

        // Row 2 is the image story; its single image opens as "1/1 Pic".
        s.getChildAt(2).findViewById(R.id.image).performClick();
        assertEquals("1/1 Pic", shownGallery(a));
        ViewPager gallery = views(s.getChildAt(3), ViewPager.class).get(0);
        assertEquals(2, gallery.getAdapter().getCount());
        // Switching to the second gallery page and running lets that page be made before pageAt
        // reads it.
        gallery.setCurrentItem(1);
        Device.runUntil(() -> false, 300);
        ((ViewGroup) pageAt(gallery, 1)).getChildAt(0).performClick();
        assertEquals("2/2 G2", shownGallery(a));

        assertTrue(hasPlayer(s.getChildAt(4)));
        assertTrue(htmlOf((WebView) s.getChildAt(4).findViewById(R.id.textAfter)).contains("<p>V after</p>"));
        // Row 5 is video_ext; its preview opens the url with ACTION_VIEW.
        s.getChildAt(5).findViewById(R.id.youtubeImagePreview).performClick();
        Intent i = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.youtube.com/watch?v=abcdefghijk", i.getDataString());
        // Row 6, the audio story, also holds a player surface.
        assertTrue(hasPlayer(s.getChildAt(6)));
    }

    @Test
    public void filtersShowTheirKindsOfStoriesEvenAfterAReturnToTheAppAndAllShowsEveryStory() throws Exception {
        ActivityController<MainActivity> c = storytellerApp(story("text", "T", ""), story("video", "V", ""), story("image", "I", IMAGE),
                story("video_ext", "X", ""), story("text_media", "M", ""));
        MainActivity a = c.get();
        View page = page(a).getView();
        // With no audio story, the audio filter is gone.
        assertEquals(View.GONE, page.findViewById(R.id.btn_filtra_audio).getVisibility());
        page.findViewById(R.id.btn_filtra_video).performClick();
        // The video filter shows both video and video_ext stories, and the text filter later shows
        // text and text_media, each in list order.
        assertEquals("[V, X]", titles(a).toString());
        assertTrue(page.findViewById(R.id.btn_filtra_video).isSelected());
        // Only the filter last clicked is selected.
        assertFalse(page.findViewById(R.id.btn_filtra_all).isSelected());
        page.findViewById(R.id.btn_filtra_text).performClick();
        assertEquals("[T, M]", titles(a).toString());
        leaveAndComeBack(c);
        // The filter holds across leaving and coming back, and the page view found before leaving
        // still drives the list afterwards.
        assertEquals("[T, M]", titles(a).toString());
        page.findViewById(R.id.btn_filtra_image).performClick();
        assertEquals("[I]", titles(a).toString());
        page.findViewById(R.id.btn_filtra_all).performClick();
        // The all filter brings back every story in its original order.
        assertEquals("[T, V, I, X, M]", titles(a).toString());
        Device.runUntil(() -> false, 500);
        // After all stories are shown again, the first row's text is loaded again.
        assertTrue(htmlOf((WebView) stories(a).getChildAt(0).findViewById(R.id.text)).contains("<p>T text</p>"));
    }

    @Test
    public void theStoriesComeBackWhenTheScreenIsRebuiltAndALinkedVideoStoryWithoutAVideoOpensNothing() throws Exception {
        // The video_ext story's url is emptied, so the story has nothing to open.
        ActivityController<MainActivity> c = storytellerApp(story("text", "T", ""), story("video_ext", "X", "").replace("https://www.youtube.com/watch?v=abcdefghijk", ""));
        c.recreate();
        Device.runUntil(() -> false, 500);
        MainActivity a = c.get();
        assertEquals("[T, X]", titles(a).toString());
        // With activity checking on, Robolectric fails a start whose intent resolves to no
        // activity.
        shadowOf(a.getApplication()).checkActivities(true);
        stories(a).getChildAt(1).findViewById(R.id.youtubeImagePreview).performClick();
        assertNull(Device.nextStartedActivity());
    }

    @Test
    public void aVideoAndAnAudioStoryTakenOffTheScreenAndPutBackKeepTheirPlayers() throws Exception {
        MainActivity a = storyteller(story("video", "V", ""), story("audio", "A", ",\"audio\":{\"fileName\":\"s.mp3\",\"title\":\"S\",\"type\":\"AUDIO\"}"));
        ViewGroup s = stories(a);
        // Moving the first row to the end twice with two rows restores the original order, with
        // each row detached and reattached once.
        for (int i = 0; i < 2; i++) {
            View story = s.getChildAt(0);
            s.removeView(story);
            s.addView(story);
        }
        Device.runUntil(() -> false, 500);
        assertEquals("[V, A]", titles(a).toString());
        // Both rows must still hold a player after being detached and reattached.
        assertTrue(hasPlayer(s.getChildAt(0)) && hasPlayer(s.getChildAt(1)));
    }

    @Test
    public void aDocumentLinkOpensItsPageAndShareSharesTheStory() throws Exception {
        MainActivity a = storyteller(story("image", "I", IMAGE + ",\"hash\":\"h1\",\"documents\":[{\"title\":\"Read more\",\"id\":101}]"));
        stories(a).getChildAt(0).findViewById(R.id.share).performClick();
        Intent chooser = Device.nextStartedActivity();
        // The share goes out inside a chooser; the ACTION_SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the base update URL, then go/2/, then the story's hash h1.
        assertEquals(a.getString(R.string.database_update_baseurl) + "go/2/h1", share.getStringExtra(Intent.EXTRA_TEXT));

        // The document title is a row of the story's media list; clicking it opens document 101.
        clickRow((AbsListView) stories(a).getChildAt(0).findViewById(R.id.lstMedia), "Read more");
        assertEquals("EntityChildFragment 0/101", where(a));
    }
}
