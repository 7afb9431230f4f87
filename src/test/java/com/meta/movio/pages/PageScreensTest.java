/*
 * Drives the general page screen: a page fragment with title, subtitle, image slider, HTML text,
 * horizontal strip and fixed images, each able to open a gallery dialog. Tests build packages
 * through Pages.withHome, open a page by menu id, and inspect views, web view HTML and the gallery
 * through the shared helpers. The lifecycle tests leave and return or recreate the activity, then
 * check that the slider, the strip, the gallery and the fixed images are rebuilt. The link tests
 * call the web view client directly and read either where the app went or which intent it started.
 */
package com.meta.movio.pages;

import static com.meta.movio.pages.Pages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.common.horizontalgallery.ImageListFragment;
import com.meta.movio.pages.common.horizontalgallery.SingleGalleryImageFragment;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.dynamics.page.view.FixedWidthListView;
import com.meta.movio.pages.vo.ImageVO;

import it.evvobex.movio.greek_coins.R;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class PageScreensTest {

    /**
     * Two images, a.png and b.png, titled with p plus " A" and " B". For example, images("Slide")
     * gives the captions "Slide A" and "Slide B", which shownGallery later reports.
     */
    static String images(String p) {
        return "[{\"fileName\":\"a.png\",\"title\":\"" + p + " A\"},{\"fileName\":\"b.png\",\"title\":\"" + p + " B\"}]";
    }

    /**
     * A minimal entity child: one text and no relations, enough for its page to open.
     */
    static final String CHILD = "{\"text\":\"x\",\"relations\":[]}";

    @Test
    public void pageShowsItsPartsAndATapOpensTheGalleryOnThatImage() throws Exception {
        // Both image files are registered as media so that the slider, strip and fixed rows can
        // load them.
        MainActivity a = withHome().media("a.png").media("b.png")
                .content(2, 2, 2, 1, "PAGE", "P", "{\"title\":\"Page T\",\"subtitle\":\"Page S\",\"text\":\"<p>Body</p>\",\"photogallery\":"
                        + images("Slide") + ",\"imagelist\":" + images("Strip") + ",\"images\":" + images("Fixed") + "}", "Page")
                .open().get();
        openMenu(a, 2);
        View page = page(a).getView();
        // The screen text starts with the title, then the subtitle, then the caption of the
        // slider's first image.
        assertTrue(Device.screenText(a).startsWith("Page T\nPage S\nSlide A\n"));
        ViewPager slider = (ViewPager) page.findViewById(R.id.pager);
        assertEquals(2, slider.getAdapter().getCount());
        // With two slides, the page indicator is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator).getVisibility());
        StyledWebView text = (StyledWebView) page.findViewById(R.id.page_text);
        assertTrue(htmlOf(text).contains("<div id=\"c\"><p>Body</p></div>"));
        // The page script reports its height in dp; the text gets that height in pixels.
        ((StyledWebView.JavascriptInterface) shadowOf(text).getJavascriptInterface("movioJSInterface")).setWebviewHeight(300);
        // Lets the posted height change reach the layout params before they are read.
        Device.runUntil(() -> false, 200);
        // For example, at density 1.5 a reported 300 dp becomes 450 px; the int cast drops any
        // fraction.
        assertEquals((int) (300 * a.getResources().getDisplayMetrics().density), text.getLayoutParams().height);
        // The first child of the strip's HListView holds one view per image, two here.
        ViewGroup strip = (ViewGroup) views(page.findViewById(R.id.cnt_imagelist_bottom), HListView.class).get(0).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        ViewGroup fixed = (ViewGroup) page.findViewById(R.id.fixed_images);
        assertEquals(2, fixed.getChildCount());

        // Tapping the second fixed image opens the gallery at 2 of 2 with that image's caption.
        fixed.getChildAt(1).findViewById(R.id.fixed_image).performClick();
        assertEquals("2/2 Fixed B", shownGallery(a));
        strip.getChildAt(1).performClick();
        assertEquals("2/2 Strip B", shownGallery(a));
        // The second slide must be made before pageAt can return its view, hence the run after
        // switching.
        slider.setCurrentItem(1);
        Device.runUntil(() -> false, 300);
        ((ViewGroup) pageAt(slider, 1)).getChildAt(0).performClick();
        assertEquals("2/2 Slide B", shownGallery(a));
    }

    @Test
    public void thePageStaysTheSameWhenTheUserComesBackToTheApp() throws Exception {
        ActivityController<MainActivity> c = withHome().media("a.png").media("b.png").content(2, 2, 2, 1, "PAGE", "P", "{\"text\":\"x\","
                + "\"photogallery\":" + images("Slide") + ",\"imagelist\":" + images("Strip") + ",\"images\":" + images("Fixed") + "}", "Page").open();
        openMenu(c.get(), 2);
        leaveAndComeBack(c);
        View page = page(c.get()).getView();
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.fixed_images)).getChildCount());
        assertEquals(1, views(page, HListView.class).size());
    }

    @Test
    public void afterTurningTheDeviceTheSliderAndTheStripStillOpenTheGallery() throws Exception {
        ActivityController<MainActivity> c = withHome().media("a.png").media("b.png").content(2, 2, 2, 1, "PAGE", "P", "{\"text\":\"x\","
                + "\"photogallery\":" + images("Slide") + ",\"imagelist\":" + images("Strip") + "}", "Page").open();
        openMenu(c.get(), 2);
        // Recreating rebuilds the page fragment, and the first slide must still open the gallery
        // at 1 of 2.
        c.recreate();
        Device.runUntil(() -> false, 500);
        ((ViewGroup) pageAt((ViewPager) page(c.get()).getView().findViewById(R.id.pager), 0)).getChildAt(0).performClick();
        assertEquals("1/2 Slide A", shownGallery(c.get()));
        // A strip on its own (the page builds a new one when it is laid out), turned with its gallery open.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ImageListFragment.getInstance(
                new ArrayList<>(Arrays.asList(new ImageVO("a.png", "A")))), "strip").commit();
        // Lets the committed strip fragment build its view.
        Device.runUntil(() -> false, 300);
        View strip = c.get().getSupportFragmentManager().findFragmentByTag("strip").getView();
        ((ViewGroup) views(strip, HListView.class).get(0).getChildAt(0)).getChildAt(0).performClick();
        Device.runUntil(() -> false, 300);
        // Recreating with the gallery open must restore both the strip fragment, found again by
        // its tag, and the gallery dialog.
        c.recreate();
        strip = c.get().getSupportFragmentManager().findFragmentByTag("strip").getView();
        assertEquals(1, ((ViewGroup) views(strip, HListView.class).get(0).getChildAt(0)).getChildCount());
        // Its gallery is back too, and a tap on the image shows the hidden title again.
        View gallery = dialog(c.get().getSupportFragmentManager(), "Gallery").getView(), title = gallery.findViewById(R.id.cnt_title);
        // The restored gallery hides its title at first, so the test waits for INVISIBLE.
        waitFor(() -> title.getVisibility() == View.INVISIBLE);
        // An ACTION_UP at (1, 1) with zero times acts as the tap on the image.
        pageAt((ViewPager) gallery.findViewById(R.id.imagegallery_pager), 0).findViewById(R.id.image)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void aGalleryImageWithoutItsImageShowsNothing() throws Exception {
        // Adds a gallery image fragment built from null and takes it through a leave and return;
        // with no assertions, the test passes as long as nothing throws.
        ActivityController<MainActivity> c = withHome().open();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, SingleGalleryImageFragment.getInstance(null)).commit();
        leaveAndComeBack(c);
    }

    @Test
    public void withoutAGalleryTheFixedImagesFillTheSliderAndTheStripGoesOnTop() throws Exception {
        MainActivity a = withHome().media("a.png").media("b.png")
                .content(2, 2, 2, 1, "PAGE", "P", "{\"text\":\"x\",\"images\":" + images("Fixed") + "}", "Page")
                .content(3, 3, 3, 1, "PAGE", "P", "{\"text\":\"x\",\"imagelist\":" + images("Strip") + "}", "Page").open().get();
        openMenu(a, 2);
        View page = page(a).getView();
        // With no photogallery, the two fixed images fill the slider instead, and the fixed row is
        // gone.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.fixed_images).getVisibility());
        openMenu(a, 3);
        page = page(a).getView();
        // With only a strip, the slider and the bottom strip are gone and the strip sits in the
        // top container.
        assertEquals(View.GONE, page.findViewById(R.id.imageslider).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cnt_imagelist_bottom).getVisibility());
        assertEquals(1, views(page.findViewById(R.id.cnt_imagelist_top), HListView.class).size());
    }

    @Test
    public void aFixedWidthListIsAsWideAsAFixedImage() {
        FixedWidthListView list = new FixedWidthListView(RuntimeEnvironment.getApplication());
        // A measure spec of 0 is UNSPECIFIED with size 0, so the width must come from the list
        // itself and not from a parent.
        list.measure(0, 0);
        // getDimension returns pixels as a float; the cast truncates it the same way the view's
        // own width does.
        assertEquals((int) list.getResources().getDimension(R.dimen.fixed_image_width), list.getMeasuredWidth());
    }

    @Test
    public void creditsOpenFromTheInformationRow() throws Exception {
        MainActivity a = withHome().content(9, 9, 9, 0, "PAGE", "C", "{\"title\":\"Credits T\",\"text\":\"<p>Made by</p>\"}", "Credits")
                .open().get();
        // Credits open by clicking the static menu row whose text is the information title.
        clickRow((AbsListView) a.findViewById(R.id.static_menu), a.getString(R.string.informazioni_menu_title));
        // After the click, the page fragment shows with menu id 9 and document id 0 as the
        // selected page.
        assertEquals("PageFragment 9/0", where(a));
        assertTrue(Device.screenText(a).startsWith("Credits T\n"));
        assertTrue(htmlOf((StyledWebView) page(a).getView().findViewById(R.id.page_text)).contains("<p>Made by</p>"));
    }

    @Test
    public void linksInTheTextOpenTheirPagesAndHttpLinksTheBrowser() throws Exception {
        // Page 2 links to page 3, and entity E has the two children that the moviocontent and file
        // links open.
        MainActivity a = withHome()
                .content(2, 2, 2, 1, "PAGE", "P", "{\"text\":\"<a href='internal:3'>x</a>\"}", "Page")
                .content(3, 3, 3, 1, "PAGE", "Other", "{\"text\":\"y\"}", "Page")
                .content(4, 4, 4, 1, "ENTITY", "E", "{}", "Entity")
                .content(5, 0, 101, 4, "SYSTEM", "C1", CHILD, "EntityChild")
                .content(6, 0, 102, 4, "SYSTEM", "C2", CHILD, "EntityChild")
                .open().get();
        openMenu(a, 2);
        WebView text = (WebView) page(a).getView().findViewById(R.id.page_text);
        // Waits for the page HTML so that the web view client is in place before links are sent to
        // it.
        htmlOf(text);
        // (A web view reports a link's scheme in lower case.) A last path segment that is no number opens nothing.
        String[][] cases = {{"internal:3", "PageFragment 3/0"}, {"moviocontent:101", "EntityChildFragment 0/101"},
                {"file:///data/content/102", "EntityChildFragment 0/102"}, {"file:///data/content/notes", "EntityChildFragment 0/102"}};
        for (String[] c : cases) {
            // Each link is taken by the app (true) and is not loaded in the web view.
            assertTrue(shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, c[0]));
            Device.runUntil(() -> false, 500);
            // The link serves as the failure message; the last case expects the location to stay
            // at 0/102.
            assertEquals(c[0], c[1], where(a));
        }
        // The text's height, measured after its page was left, is dropped.
        ((StyledWebView.JavascriptInterface) shadowOf(text).getJavascriptInterface("movioJSInterface")).setWebviewHeight(100);
        // An https link leaves the app by starting a view intent with the same URL.
        shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, "https://example.org/a");
        Intent i = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://example.org/a", i.getDataString());
    }
}
