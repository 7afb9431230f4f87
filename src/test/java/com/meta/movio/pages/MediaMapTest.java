/*
 * Drives the video and map pages through Robolectric. Each test builds a package with a home row
 * and page rows, opens a page through the menu, and checks what the player, its controller, the
 * full-screen dialog or the map view show. The lifecycle cases leave and return or recreate the
 * activity, then check that the player is released and the page is rebuilt. The main looper moves
 * only inside Device.runUntil and the Pages helpers, so every wait in these tests is explicit.
 */
package com.meta.movio.pages;

import static com.meta.movio.pages.Pages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.dynamics.video.view.VideoControllerView;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class MediaMapTest {

    @Test
    public void videoPlaysWithItsControllerAndFullScreenOpensTheVideoDialog() throws Exception {
        // Registers the file with Robolectric's media player shadow as 60000 ms long with no
        // preparation delay, so the controller can show 01:00 as its total.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/film.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity a = withHome().content(2, 2, 2, 1, "PAGE", "V", "{\"title\":\"Film page\",\"text\":\"<p>About</p>\",\"video-width\":\"640\","
                + "\"video-height\":\"360\",\"video-video\":{\"title\":\"Film\",\"url\":\"/sdcard/film.mp4\"}}", "Video").open().get();
        openMenu(a, 2);
        View page = page(a).getView();
        assertTrue(htmlOf((WebView) page.findViewById(R.id.text)).contains("<p>About</p>"));
        SurfaceView surface = views(page, SurfaceView.class).get(0);
        // The device makes the surface; the player prepares on it and shows its controller.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            c.surfaceCreated(surface.getHolder());
        // A condition that never holds makes runUntil run the full 500 span, which gives the
        // player time to prepare and the controller time to appear.
        Device.runUntil(() -> false, 500);
        VideoControllerView controller = views(page, VideoControllerView.class).get(0);
        // The controller's visible texts, one a line: the elapsed time 00:00 and the 60000 ms
        // duration as 01:00.
        assertEquals("00:00\n01:00\n", Pages.text(controller));

        // The controller's second image button opens the full-screen dialog, which the wait below
        // looks up by its tag.
        views(controller, ImageButton.class).get(1).performClick();
        waitFor(() -> dialog(a.getSupportFragmentManager(), "DIALOG_TAG") != null && dialog(a.getSupportFragmentManager(), "DIALOG_TAG").getView() != null);
        VideoView full = (VideoView) dialog(a.getSupportFragmentManager(), "DIALOG_TAG").getView().findViewById(R.id.video);
        assertEquals("/sdcard/film.mp4", shadowOf(full).getVideoPath());
    }

    @Test
    public void leavingTheAppReleasesThePlayerAndTheVideoPageComesBackWhenTheScreenIsRebuilt() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player the app creates, so the test can count them and read their shadow
        // state.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        ActivityController<MainActivity> c = withHome().content(2, 2, 2, 1, "PAGE", "V", "{\"title\":\"Film page\",\"video-width\":\"640\",\"video-height\":\"360\","
                + "\"video-video\":{\"title\":\"Film\",\"url\":\"/sdcard/film.mp4\"}}", "Video").open();
        openMenu(c.get(), 2);
        leaveAndComeBack(c);
        // Two players: one made when the page opened, and one more made after the return.
        assertEquals(2, players.size());
        // END is the state a player reaches once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        c.recreate();
        Device.runUntil(() -> false, 500);
        assertEquals("Film page", ((TextView) page(c.get()).getView().findViewById(R.id.page_title)).getText().toString());
    }

    /**
     * The page's own pin is at zoom 10, and its two markers are at zooms 14 and 12.
     */
    static final String MAP_PAGE = "{\"title\":\"Where\",\"text\":\"<p>Sites</p>\",\"map-text\":\"Museum\",\"map-geo\":\"41.9,12.5,10\","
            + "\"map-markers\":[{\"poi\":\"41.8,12.4,14\",\"text\":\"Forum\"},{\"poi\":\"41.7,12.3,12\",\"text\":\"Port\"}]}";

    @Test
    public void mapShowsThePagePinAndTheMarkersAtTheHighestZoom() throws Exception {
        MainActivity a = withHome().content(2, 2, 2, 1, "PAGE", "M", MAP_PAGE, "GoogleMap")
                .content(3, 3, 3, 1, "PAGE", "M2", MAP_PAGE.replace("41.9,12.5,10", "41.9,12.5,16"), "GoogleMap").open().get();
        openMenu(a, 2);
        assertTrue(htmlOf((WebView) page(a).getView().findViewById(R.id.text)).contains("<p>Sites</p>"));
        // The page's pin comes first, then the markers in array order, then the camera on the pin
        // at 14.0, the largest of 10, 14 and 12.
        assertEquals("marker: Museum @ 41.9,12.5 icon 48x48\nmarker: Forum @ 41.8,12.4 icon 48x48\nmarker: Port @ 41.7,12.3 icon 48x48\n"
                + "camera: 41.9,12.5 zoom 14.0", map(a));
        openMenu(a, 3);
        // On the copy whose pin is at zoom 16, that zoom is now the largest, so the camera uses
        // 16.0.
        assertTrue(map(a).endsWith("camera: 41.9,12.5 zoom 16.0"));
    }

    /** What the map stand-in shows, less its options line, once the app has given it the markers and camera. */
    static String map(MainActivity a) {
        // The markers and camera arrive after the page is built, so the text is read only once a
        // camera line shows.
        waitFor(() -> Pages.text(a.findViewById(R.id.cnt_map)).contains("camera"));
        String text = Pages.text(a.findViewById(R.id.cnt_map)).trim();
        // Drops everything up to the first line break; with no break, indexOf gives -1 and the
        // whole text is kept.
        return text.substring(text.indexOf('\n') + 1);
    }

    @Test
    public void mapPageComesBackWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> c = withHome().content(2, 2, 2, 1, "PAGE", "M", MAP_PAGE, "GoogleMap").open();
        openMenu(c.get(), 2);
        c.recreate();
        Device.runUntil(() -> false, 500);
        assertTrue(map(c.get()).endsWith("camera: 41.9,12.5 zoom 14.0"));
        openMenu(c.get(), 1);
        c.recreate();
        Device.runUntil(() -> false, 500);
        // Once the activity is recreated while the home page is shown, it restores the home page
        // and not the map page left earlier.
        assertEquals("HomeFragment 1/0", where(c.get()));
    }
}
