/*
 * Checks entity pages and their child documents on content built with TestPackage from withHome.
 * child writes the JSON of one child document, and coinsPackage links two such children, documents
 * 101 and 102, to each other under entity 3, with a graph file supplied only for Pegasus. The
 * tests open pages either from the drawer through openMenu or directly through onItemSelection,
 * and then inspect the summary pager, the sibling pager with its tab pager, relation links, image
 * views after swipes or a return to the app, recreation, and a long summary list. Device.runUntil
 * with a condition that never holds simply runs the looper for the given milliseconds.
 */
package com.meta.movio.pages;

import static com.meta.movio.pages.Pages.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.meta.movio.MainActivity;
import com.meta.movio.TestPackage;
import com.meta.movio.pages.common.slider.SliderPager;
import com.meta.movio.pages.dynamics.entitychild.view.EntityChildIntroFragment;
import com.meta.movio.pages.dynamics.entitychild.view.SchedeViewPager;

import it.evvobex.movio.greek_coins.R;
import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class EntityScreensTest {

    /**
     * The title t fills the title, subtitle, text, graph path graphs/t.html and image title, while
     * related is both the relation's document_id and the caption "To related"; values are pasted
     * in unescaped, so t must not contain quotes.
     */
    static String child(String t, int related) {
        return "{\"title\":\"" + t + "\",\"subtitle\":\"" + t + " sub\",\"text\":\"<p>" + t + " text</p>\",\"graph\":\"graphs/" + t + ".html\","
                + "\"images\":[{\"fileName\":\"a.png\",\"title\":\"" + t + " img\"}],\"relations\":[{\"Group\":[{\"title\":\"R\","
                + "\"image\":{\"fileName\":\"a.png\",\"title\":\"To " + related + "\"},\"entityTypeId\":\"3\",\"document_id\":\"" + related + "\"}]}]}";
    }

    static MainActivity coins() throws Exception {
        return coinsPackage().open().get();
    }

    static TestPackage coinsPackage() throws Exception {
        // All images share a.png, and only graphs/Pegasus.html is written, so Owl's graph path
        // names no file; the differing row and tab counts below depend on this.
        return withHome().media("a.png")
                .content(3, 3, 3, 1, "ENTITY", "Coins", "{\"title\":\"Coins\",\"subtitle\":\"Two\"}", "Entity")
                .content(4, 0, 101, 3, "SYSTEM", "C1", child("Owl", 102), "EntityChild")
                .content(5, 0, 102, 3, "SYSTEM", "C2", child("Pegasus", 101), "EntityChild")
                .file("graphs/Pegasus.html", "<svg><a href='101'>owl</a></svg>");
    }

    @Test
    public void entityPagesItsChildSummariesAndATapOpensThatChild() throws Exception {
        MainActivity a = coins();
        openMenu(a, 3);
        // The entity title and subtitle come first, then each child's title followed by its
        // relation group name, in document order.
        assertTrue(Device.screenText(a).startsWith("Coins\nTwo\nOwl\nGroup\nPegasus\nGroup\n"));
        ViewPager summaries = (ViewPager) page(a).getView().findViewById(R.id.pager);
        assertEquals(2, summaries.getAdapter().getCount());
        // The relation groups, and a graph row only for the child whose graph file exists.
        assertEquals(1, ((AbsListView) pageAt(summaries, 0).findViewById(R.id.contents_summary)).getAdapter().getCount());
        // Pegasus gets its relation group plus a graph row, while Owl gets only its group.
        assertEquals(2, ((AbsListView) pageAt(summaries, 1).findViewById(R.id.contents_summary)).getAdapter().getCount());

        ((ViewGroup) pageAt(summaries, 1)).getChildAt(0).performClick();
        // Tapping the second summary opens document 102 inside a sibling pager positioned at index
        // 1, and swiping to index 0 must switch to 101.
        Device.runUntil(() -> false, 500);
        assertEquals("EntityChildFragment 0/102", where(a));
        ViewPager siblings = (ViewPager) page(a).getView().findViewById(R.id.pager);
        assertEquals(1, siblings.getCurrentItem());
        siblings.setCurrentItem(0);
        assertEquals("EntityChildFragment 0/101", where(a));
    }

    @Test
    public void entityChildShowsItsTabsAndARelationOpensItsDocument() throws Exception {
        MainActivity a = coins();
        // Opens document 102 without going through the entity page.
        a.onItemSelection(102, 0, null, true);
        Device.runUntil(() -> false, 500);
        ViewPager siblings = (ViewPager) page(a).getView().findViewById(R.id.pager);
        assertEquals(2, siblings.getAdapter().getCount());
        assertEquals(1, siblings.getCurrentItem());
        // Owl has no graph file: intro and relations; Pegasus: intro, relations and graph.
        assertEquals(2, ((ViewPager) pageAt(siblings, 0).findViewById(R.id.pager)).getAdapter().getCount());
        View pegasus = pageAt(siblings, 1);
        SchedeViewPager tabs = (SchedeViewPager) pegasus.findViewById(R.id.pager);
        assertEquals(3, tabs.getAdapter().getCount());
        // Title, subtitle, image caption, then the relation group and its target caption, in that
        // order.
        assertTrue(Pages.text(pegasus).startsWith("Pegasus\nPegasus sub\nPegasus img\nGroup\nTo 101\n"));
        View intro = pageAt(tabs, 0);
        assertTrue(htmlOf((WebView) intro.findViewById(R.id.page_text)).contains("<p>Pegasus text</p>"));
        ((ViewGroup) pageAt(views(intro, SliderPager.class).get(0), 0)).getChildAt(0).performClick();
        assertEquals("1/1 Pegasus img", shownGallery(a));
        // The graph HTML is shown with a text-decoration attribute added to its anchors before
        // href.
        assertTrue(htmlOf((WebView) pageAt(tabs, 2).findViewById(R.id.graph)).contains("<svg><a text-decoration='underline' href='101'>owl</a></svg>"));

        // The relations tab lists targets in a grid; tapping "To 101" must open document 101 with
        // the sibling pager at index 0.
        GridView related = views(pageAt(tabs, 1), GridView.class).get(0);
        related.performItemClick(related.getChildAt(0), 0, 0);
        Device.runUntil(() -> false, 500);
        assertEquals("EntityChildFragment 0/101", where(a));
        assertEquals(0, ((ViewPager) page(a).getView().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void anEntityChildKeepsOneCopyOfItsImagesAfterASwipeAwayAndBackOrAReturnToTheApp() throws Exception {
        TestPackage p = withHome().media("a.png").content(3, 3, 3, 1, "ENTITY", "E", "{}", "Entity");
        for (int i = 0; i < 3; i++)
            p.content(10 + i, 0, 101 + i, 3, "SYSTEM", "C" + i, "{\"text\":\"x\",\"relations\":[],\"photogallery\":" + PageScreensTest.images("S")
                    + ",\"imagelist\":" + PageScreensTest.images("L") + ",\"images\":" + PageScreensTest.images("F") + "}", "EntityChild");
        ActivityController<MainActivity> c = p.open();
        c.get().onItemSelection(101, 0, null, true);
        Device.runUntil(() -> false, 500);
        ViewPager siblings = (ViewPager) page(c.get()).getView().findViewById(R.id.pager);
        // Swiping away and back, then leaving and returning to the app, rebuilds or reuses page 0;
        // it must still hold exactly one horizontal list and two fixed images, not duplicates.
        for (int i : new int[] {1, 2, 1, 0}) {
            siblings.setCurrentItem(i);
            Device.runUntil(() -> false, 300);
        }
        leaveAndComeBack(c);
        View first = pageAt(siblings, 0);
        assertEquals(1, views(first, HListView.class).size());
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.fixed_images)).getChildCount());
    }

    @Test
    public void anEntityPageComesBackWhenTheActivityIsRecreatedAndAnIntroWithoutContentStaysEmpty() throws Exception {
        ActivityController<MainActivity> c = coinsPackage().open();
        openMenu(c.get(), 3);
        // After recreation the entity page must come back on its own, with its title, subtitle and
        // first child shown.
        c.recreate();
        Device.runUntil(() -> false, 500);
        assertTrue(Device.screenText(c.get()).startsWith("Coins\nTwo\nOwl\n"));

        // An intro built from null content is added and laid out; the test only requires that this
        // runs without an exception.
        c.get().getSupportFragmentManager().beginTransaction().add(EntityChildIntroFragment.getInstance(null), "intro").commit();
        c.get().getWindow().getDecorView().requestLayout();
        Device.runUntil(() -> false, 300);
    }

    @Test
    public void aSummaryListOfManyGroupsAndAGraphScrollsBothWays() throws Exception {
        StringBuilder groups = new StringBuilder();
        // Eight groups G0 to G7, each with one relation, so the summary list has eight group rows
        // plus the graph row, nine in all.
        for (int i = 0; i < 8; i++)
            groups.append(i == 0 ? "" : ",").append("\"G").append(i).append("\":[{\"title\":\"R\",\"image\":{\"fileName\":\"a.png\",\"title\":\"I\"},\"entityTypeId\":\"3\",\"document_id\":\"3\"}]");
        MainActivity a = withHome().media("a.png").content(3, 3, 3, 1, "ENTITY", "E", "{}", "Entity")
                .content(4, 0, 101, 3, "SYSTEM", "C", "{\"text\":\"x\",\"graph\":\"g.html\",\"relations\":[{" + groups + "}]}", "EntityChild")
                .file("g.html", "<svg/>").open().get();
        openMenu(a, 3);
        AbsListView list = (AbsListView) pageAt((ViewPager) page(a).getView().findViewById(R.id.pager), 0).findViewById(R.id.contents_summary);
        assertEquals(9, list.getAdapter().getCount());
        // Down to the graph row and back up in small steps, so rows are recycled.
        for (int i = 0; i < 60; i++)
            list.scrollListBy(i < 30 ? 30 : -30);
        // A row made before its list is laid out.
        assertNotNull(list.getAdapter().getView(0, null, new ListView(a)));
    }
}
