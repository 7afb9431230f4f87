/*
 * Tests Exhibition and DigitalExhibition pages opened from the rows of the drawer's information
 * block. FULL fills every field, so the full header, all five tabs and every intro part appear,
 * while sparse JSON in later tests checks which tabs and parts are left out. openExhibition,
 * tabTitles, tab and tabsOnScreen are the shared path: open a row, step through the tab pager,
 * fetch a tab's fragment view, and check the pager's room on screen. The last test detaches and
 * reattaches the page fragment, then recreates the activity, and expects the same tabs and content
 * each time.
 */
package com.meta.movio.pages;

import static com.meta.movio.pages.Pages.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.meta.movio.MainActivity;

import it.evvobex.movio.greek_coins.R;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionTest {

    static final String FULL = "{\"title\":\"Show\",\"subtitle\":\"Spring\",\"banner\":{\"fileName\":\"a.png\",\"title\":\"B\"},"
            + "\"targetUser\":\"Students\",\"urlExternal\":\"example.org\",\"place\":\"Athens\",\"category\":\"Coins\",\"ticket\":\"<i>5</i> euro\","
            + "\"duration\":\"May\",\"vernissage\":\"1 May\",\"openingTime\":\"9-17\",\"venue\":\"Hall\",\"geo\":\"37.97,23.72,15\","
            + "\"emailBooking\":\"book@example.org\",\"abstract\":\"<p>Abstract</p>\",\"contacts\":\"<p>Call us</p>\","
            + "\"video\":{\"title\":\"Trailer\",\"url\":\"/sdcard/t.mp4\"},\"images\":[{\"fileName\":\"a.png\",\"title\":\"C1\"},"
            + "{\"fileName\":\"a.png\",\"title\":\"C2\"}],\"attaches\":[{\"fileName\":\"guide.pdf\",\"title\":\"Guide\",\"type\":\"PDF\"}]}";

    /** Opens the n-th exhibition row of the drawer's information block. */
    static void openExhibition(MainActivity a, int n) {
        ((ViewGroup) a.findViewById(R.id.cnt_informazioni)).getChildAt(n).performClick();
        // The condition never holds, so this only runs the looper for 500 ms while the page
        // fragment is built.
        Device.runUntil(() -> false, 500);
    }

    /** Selects each tab in turn and returns the subpage titles shown. */
    static List<String> tabTitles(MainActivity a) {
        ViewPager tabs = (ViewPager) page(a).getView().findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        // Reads the subpage title after each selection, then goes back to tab 0 so later calls
        // start from the first tab.
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            tabs.setCurrentItem(i);
            Device.runUntil(() -> false, 200);
            titles.add(((TextView) page(a).getView().findViewById(R.id.txt_subpage_title)).getText().toString());
        }
        tabs.setCurrentItem(0);
        return titles;
    }

    /** Selects a tab and returns its view. */
    static View tab(MainActivity a, int position) {
        ViewPager tabs = (ViewPager) page(a).getView().findViewById(R.id.pager);
        tabs.setCurrentItem(position);
        Device.runUntil(() -> false, 300);
        // Tab fragments are found by the tag FragmentPagerAdapter gives them, built from the pager
        // id and the position; a tab that was never created gives null here and the call fails.
        return page(a).getChildFragmentManager().findFragmentByTag("android:switcher:" + tabs.getId() + ":" + position).getView();
    }

    /** Whether the tab pager has room on the screen, under the header. */
    static boolean tabsOnScreen(MainActivity a) {
        View tabs = page(a).getView().findViewById(R.id.pager);
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        // at[1] is the pager's top in the window; e.g. top 900 and height 400 give 1300, which
        // fails on a 1280-pixel decor view.
        return tabs.getHeight() > 0 && at[1] + tabs.getHeight() <= a.getWindow().getDecorView().getHeight();
    }

    @Test
    public void exhibitionShowsItsHeaderAndTabs() throws Exception {
        MainActivity a = withHome().media("a.png").file("media/guide.pdf", "%PDF")
                .content(7, 7, 7, 0, "PAGE", "Show", FULL, "Exhibition").open().get();
        openExhibition(a, 0);
        View page = page(a).getView();
        // Each field appears under its label in a fixed order, and the HTML of the ticket field is
        // shown as plain "5 euro".
        assertTrue(Device.screenText(a).startsWith("Show\nSpring\nAudience: Students\nLink: example.org\nPlace: Athens\nTheme: Coins\n"
                + "Admission: 5 euro\nDates: May\nOpening: 1 May\nOpening hours: 9-17\nVenue: Hall\n"));
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.cnt_right)).getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_banner).getVisibility());
        // With FULL every tab is present, and the titles are read in pager order.
        assertEquals("[Introduction, Map, Bookings, Contacts, Credits]", tabTitles(a).toString());
        assertTrue(tabsOnScreen(a));

        View intro = tab(a, 0);
        String html = htmlOf((WebView) intro.findViewById(R.id.intro_text));
        // The intro HTML carries an inline display style around the abstract.
        assertTrue(html.contains("display:inline") && html.contains("<p>Abstract</p>"));
        assertEquals(1, views(intro.findViewById(R.id.cnt_video), SurfaceView.class).size());
        // Both images of FULL appear in the horizontal list's first child.
        assertEquals(2, ((ViewGroup) views(intro, HListView.class).get(0).getChildAt(0)).getChildCount());
        // The attachment row opens a view intent whose data ends with the file name stored under
        // media.
        clickRow((AbsListView) intro.findViewById(R.id.lst_allegati), "Guide");
        Intent open = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString(), open.getDataString().endsWith("/guide.pdf"));

        tab(a, 1);
        // The geo value "37.97,23.72,15" gives a marker at latitude and longitude and a camera at
        // zoom 15.0.
        assertEquals("marker: Show @ 37.97,23.72 icon 48x48\ncamera: 37.97,23.72 zoom 15.0", MediaMapTest.map(a));

        View booking = tab(a, 2);
        ((EditText) booking.findViewById(R.id.edt_name)).setText("Ann");
        ((EditText) booking.findViewById(R.id.edt_cognome)).setText("Lee");
        booking.findViewById(R.id.btn_send).performClick();
        // The mail intent comes wrapped in a chooser; its subject puts the surname before the
        // name, "Lee Ann".
        Intent mail = Device.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"book@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Booking request from Lee Ann", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertTrue(htmlOf((WebView) tab(a, 3).findViewById(R.id.webview)).contains("<p>Call us</p>"));
    }

    @Test
    public void exhibitionTabsAndPartsFollowItsData() throws Exception {
        // A geo with a single number and an empty booking address must drop the Map and Bookings
        // tabs, and missing banner, video, images and attachments hide their containers.
        MainActivity a = withHome().content(7, 7, 7, 0, "PAGE", "Show", "{\"geo\":\"37.97\",\"emailBooking\":\"\"}", "Exhibition").open().get();
        openExhibition(a, 0);
        assertEquals("[Introduction, Contacts, Credits]", tabTitles(a).toString());
        assertEquals(View.GONE, page(a).getView().findViewById(R.id.img_banner).getVisibility());
        View intro = tab(a, 0);
        assertEquals(View.GONE, intro.findViewById(R.id.cnt_video).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.cnt_imagelist).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.cnt_allegati).getVisibility());
    }

    @Test
    public void digitalExhibitionShowsIntroContactsAndCredits() throws Exception {
        // A digital exhibition shows its language under "Text language" and puts its description
        // into the intro text.
        MainActivity a = withHome().content(8, 8, 8, 0, "PAGE", "Online", "{\"title\":\"Online\",\"language\":\"English\","
                + "\"description\":\"<p>Tour</p>\",\"contacts\":\"<p>Mail us</p>\",\"credits\":\"<p>By us</p>\"}", "DigitalExhibition").open().get();
        openExhibition(a, 0);
        assertTrue(Device.screenText(a).startsWith("Online\nText language: English\nIntroduction\n"));
        assertEquals("[Introduction, Contacts, Credits]", tabTitles(a).toString());
        assertTrue(tabsOnScreen(a));
        assertTrue(htmlOf((WebView) tab(a, 0).findViewById(R.id.intro_text)).contains("<p>Tour</p>"));
        assertTrue(htmlOf((WebView) tab(a, 1).findViewById(R.id.webview)).contains("<p>Mail us</p>"));
        assertTrue(htmlOf((WebView) tab(a, 2).findViewById(R.id.webview)).contains("<p>By us</p>"));
    }

    @Test
    public void exhibitionTabsKeepTheirContentWhenRebuiltOrRestored() throws Exception {
        ActivityController<MainActivity> c = withHome().media("a.png").content(7, 7, 7, 0, "PAGE", "Show", FULL, "Exhibition")
                .content(8, 8, 8, 0, "PAGE", "Online", "{\"images\":[{\"fileName\":\"a.png\",\"title\":\"C1\"}],"
                + "\"contacts\":\"<p>Mail us</p>\",\"credits\":\"<p>By us</p>\"}", "DigitalExhibition").open();
        // Row 0 is expected to be the digital exhibition and row 1 the full one; for FULL both
        // Contacts and Credits are expected to contain its contacts HTML.
        String[][] shown = {{"[Introduction, Contacts, Credits]", "<p>Mail us</p>", "<p>By us</p>"},
                {"[Introduction, Map, Bookings, Contacts, Credits]", "<p>Call us</p>", "<p>Call us</p>"}};
        for (int n = 0; n < 2; n++) {
            openExhibition(c.get(), n);
            // The page's view is built again on the same fragment, as when it comes back from a back stack.
            FragmentManager fm = c.get().getSupportFragmentManager();
            Fragment f = page(c.get());
            fm.beginTransaction().detach(f).commit();
            fm.executePendingTransactions();
            fm.beginTransaction().attach(f).commit();
            Device.runUntil(() -> false, 500);
            assertEquals(shown[n][0], tabTitles(c.get()).toString());
            assertEquals(1, views(tab(c.get(), 0), HListView.class).size());

            // Recreating the activity must bring back the same tabs, each intro still with a
            // single horizontal list.
            c.recreate();
            MainActivity a = c.get();
            Device.runUntil(() -> false, 500);
            assertEquals(1, views(tab(a, 0), HListView.class).size());
            // The tab count comes from the comma-separated titles, 3 or 5, and the last two tabs
            // are Contacts and Credits.
            int tabs = shown[n][0].split(",").length;
            assertTrue(htmlOf((WebView) tab(a, tabs - 2).findViewById(R.id.webview)).contains(shown[n][1]));
            assertTrue(htmlOf((WebView) tab(a, tabs - 1).findViewById(R.id.webview)).contains(shown[n][2]));
            // Only the full exhibition has a map tab, whose marker must come back after
            // recreation.
            if (n == 1) {
                tab(a, 1);
                assertTrue(MediaMapTest.map(a).startsWith("marker: Show @ 37.97,23.72"));
            }
        }
    }
}
