/*
 * Robolectric tests for the timeline and graph pages. Each test builds a home with content rows
 * and package files through the Pages helpers, opens the activity, picks a menu with openMenu and
 * then reads the HTML loaded into the page's WebViews or the text of its TextViews. Pages are only
 * inspected after openMenu has selected them. They check that the page JSON is embedded verbatim
 * in the timeline template with sizes taken from the screen, and that a timeline-url replaces the
 * data with a link. They also check that media paths become absolute when the template file is
 * deleted, that the SVG graph is inlined, and that titles survive recreation.
 */
package com.meta.movio.pages;

import static com.meta.movio.pages.Pages.*;
import static org.junit.Assert.*;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class TimelineGraphTest {

    /**
     * The string leaves the outermost JSON object open: it closes both nested timeline objects but
     * not the outer one, so each test appends its own last field and the final brace.
     */
    static final String TIMELINE = "{\"text\":\"<p>Eras</p>\",\"timeline\":{\"timeline\":{\"headline\":\"Coins\",\"date\":[{\"startDate\":\"-480\","
            + "\"headline\":\"Owl\"}]}}";

    @Test
    public void timelineFillsItsTemplateWithThePageDataOrTheSpreadsheetLink() throws Exception {
        // This exact string must reappear inside the data script tag checked below, so the page
        // embeds the JSON unchanged.
        String json = TIMELINE + ",\"subtitle\":\"From the Deinomenids to Rome\"}";
        // Menu 2 gets the page with a subtitle and inline timeline data; menu 3 gets the same
        // timeline plus a timeline-url, which the second half of the test opens.
        MainActivity a = withHome().content(2, 2, 2, 1, "PAGE", "T", json, "Timeline")
                .content(3, 3, 3, 1, "PAGE", "S", TIMELINE + ",\"timeline-url\":\"https://docs.example.org/sheet\"}", "Timeline").open().get();
        openMenu(a, 2);
        View page = page(a).getView();
        assertEquals("From the Deinomenids to Rome", ((TextView) page.findViewById(R.id.page_subtitle)).getText().toString());
        assertTrue(htmlOf((WebView) page.findViewById(R.id.page_text)).contains("<p>Eras</p>"));
        String html = htmlOf((WebView) page.findViewById(R.id.timeline));
        int width = Utils.getScreenWidth(a);
        assertTrue(html.contains("content=\"width=" + width + "\""));
        // Min-height uses integer division before the multiply: a screen height of 470 gives 470 /
        // 4 = 117, then 117 * 3 = 351, minus 20 = 331.
        assertTrue(html.contains("#tl{width:" + width + "px;min-height:" + (Utils.getScreenHeigth(a) / 4 * 3 - 20) + "px;"));
        assertTrue(html.contains("<script type=\"application/json\" id=\"data\">" + json + "</script>"));

        openMenu(a, 3);
        html = htmlOf((WebView) page(a).getView().findViewById(R.id.timeline));
        // With a timeline-url, the tl div holds only a link whose href and text are both the URL.
        assertTrue(html.contains("<div id=\"tl\"><a href=\"https://docs.example.org/sheet\">https://docs.example.org/sheet</a></div>"));
    }

    @Test
    public void withoutTheTemplatesInThePackageTimelineMediaPointIntoTheMediaFolder() throws Exception {
        // The JSON escapes its slashes (media\/a.png), and the caption carries an img tag whose
        // src is also a relative media path.
        MainActivity a = withHome().content(2, 2, 2, 1, "PAGE", "T", "{\"text\":\"t\",\"timeline\":{\"date\":[{\"asset\":{\"media\":\"media\\/a.png\","
                + "\"thumbnail\":\"media\\/t.png\",\"caption\":\"<img src=\\\"media\\/c.png\\\">\"}}]}}", "Timeline").open().get();
        // The packaged template is deleted before openMenu, so the page is built without it;
        // deleting it after the menu opens would test nothing.
        new File(a.getFilesDir(), "content/entitychild.html").delete();
        openMenu(a, 2);
        File media = new File(a.getFilesDir(), "content/media");
        // All three relative paths, including the one inside the caption's img tag, come out
        // prefixed by the absolute content/media folder, with plain slashes.
        assertTrue(htmlOf((WebView) page(a).getView().findViewById(R.id.timeline)).contains("\"media\":\"" + media + "/a.png\",\"thumbnail\":\""
                + media + "/t.png\",\"caption\":\"<img src=\\\"" + media + "/c.png\\\">"));
    }

    @Test
    public void graphShowsItsTextAndTheGraphFileInItsTemplate() throws Exception {
        MainActivity a = withHome().file("graphs/coins.svg", "<svg><a href='101'>Owl</a></svg>")
                .content(2, 2, 2, 1, "PAGE", "G", "{\"title\":\"Links\",\"entitySelect\":1,\"text\":\"<p>How</p>\",\"graph\":\"graphs/coins.svg\"}", "Graph")
                .open().get();
        openMenu(a, 2);
        View page = page(a).getView();
        assertTrue(htmlOf((WebView) page.findViewById(R.id.text)).contains("<p>How</p>"));
        String html = htmlOf((WebView) page.findViewById(R.id.graph));
        // The SVG file's content is inlined into the body, and its anchor gains
        // text-decoration='underline' ahead of its href.
        assertTrue(html.contains("<body><svg><a text-decoration='underline' href='101'>Owl</a></svg></body>"));
        // No triple-brace placeholder of the template is left unfilled.
        assertFalse(html.contains("{{{"));
    }

    @Test
    public void timelineAndGraphKeepTheirContentWhenTheActivityIsRecreated() throws Exception {
        // Both pages live in one activity, opened once; the loop below opens each one and
        // recreates the activity.
        ActivityController<MainActivity> c = withHome().file("graphs/coins.svg", "<svg/>")
                .content(2, 2, 2, 1, "PAGE", "T", TIMELINE + ",\"title\":\"Ages\"}", "Timeline")
                .content(3, 3, 3, 1, "PAGE", "G", "{\"title\":\"Links\",\"entitySelect\":1,\"graph\":\"graphs/coins.svg\"}", "Graph").open();
        String[] titles = {"Ages", "Links"};
        for (int menu = 2; menu <= 3; menu++) {
            openMenu(c.get(), menu);
            c.recreate();
            // The condition is never true, so this is just a wait of up to 500 ms that gives the
            // recreated activity time to settle before its title is read.
            Device.runUntil(() -> false, 500);
            // After recreate, c.get() returns the new activity, so the title is read from the page
            // that was rebuilt. titles[menu - 2] maps menu 2 to Ages and menu 3 to Links.
            assertEquals(titles[menu - 2], ((TextView) page(c.get()).getView().findViewById(R.id.page_title)).getText().toString());
        }
    }
}
