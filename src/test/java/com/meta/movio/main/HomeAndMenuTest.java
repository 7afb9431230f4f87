/*
 * Robolectric tests that open the Museum package in MainActivity and drive it through Museum's
 * helpers, checking by menu and document ids which page each home box, slide, drawer row or
 * rotation selects. Two tests skip the activity and call MovioContentsTable and MovioMediaCache
 * directly.
 */
package com.meta.movio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.meta.movio.MainActivity;
import com.meta.movio.database.MovioContentsTable;
import com.meta.movio.imagesmanagement.smartimageview.MovioMediaCache;

import it.evvobex.movio.greek_coins.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;

/** Jobs 1, 2 and 8 of "Main screen, drawer menu and tools": home page, drawer menu, rotation. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMenuTest {

    @Test
    public void homeShowsItsRowAndABoxOrTheSlideOpensItsLink() throws Exception {
        // Museum.open() builds the package with the default home: a slide to 7 and boxes to
        // internal:2 and movioContent:101.
        MainActivity a = Museum.open().get();
        String home = Museum.screen(a);
        // Appending "\n" means each string must end a line of the screen text: "Silver\n" would
        // not be found in "Silver coins\n".
        for (String s : new String[] {"Greek Coins", "A sample collection", "Welcome", "Silver", "ABOUT", "OWL"})
            assertTrue(s + " in\n" + home, home.contains(s + "\n"));

        // The ABOUT box links to internal:2, so page 2 becomes the selected page.
        Museum.tap(a, a.findViewById(R.id.frame_container), "ABOUT");
        assertEquals(2, a.getSelectedPage().getMenuId());
        assertNotNull(Museum.find(a.findViewById(R.id.frame_container), "About"));

        Museum.openDrawer(a);
        Museum.tap(a, Museum.menu(a), "Home");
        // The Welcome slide links to internal:7, which is Mints.
        Museum.tap(a, a.findViewById(R.id.frame_container), "Welcome");
        assertEquals(7, a.getSelectedPage().getMenuId());
        assertNotNull(Museum.find(a.findViewById(R.id.frame_container), "Mints"));
    }

    @Test
    public void homeKeepsOneSetOfBoxesWhenTheUserComesBack() throws Exception {
        ActivityController<MainActivity> c = Museum.open();
        // A full pause-to-resume cycle; the home page must not add its boxes a second time.
        c.pause().stop().restart().start().resume();
        // Forcing a layout after resume makes any duplicated box views show up in the counts
        // below.
        c.get().getWindow().getDecorView().requestLayout();
        Museum.idle(c.get());
        View page = c.get().findViewById(R.id.frame_container);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.leftColumn)).getChildCount());
        // The right column holds one container, and that container holds exactly one box.
        assertEquals(1, ((ViewGroup) ((ViewGroup) page.findViewById(R.id.rightColumn)).getChildAt(0)).getChildCount());
    }

    @Test
    public void homeWithoutSliderPutsTheFirstBoxOnTopAndEveryBoxOpensItsLink() throws Exception {
        // Single quotes become double quotes in Museum.json, so the template is written without
        // escaping.
        String box = "{'type':'p','title':'%s','text':'t','linkTitle':'L','pageId':'%s','image':{'fileName':'a.png','title':'A'}}";
        String[][] boxes = {{"B1", "internal:2"}, {"B2", "internal:7"}, {"B3", "movioContent:101"}, {"B4", "internal:10"}};
        StringBuilder home = new StringBuilder("{'title':'Greek Coins','subtitle':'No slider','boxes-boxes':[");
        for (String[] b : boxes)
            home.append(String.format(box, b[0], b[1])).append(b == boxes[3] ? "]}" : ",");
        MainActivity a = Museum.open(home.toString()).get();
        View page = a.findViewById(R.id.frame_container);
        assertEquals(View.VISIBLE, page.findViewById(R.id.header_box).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.slider).getVisibility());
        View header = page.findViewById(R.id.header_box);
        assertNotNull(Museum.find(header, "B1"));
        assertEquals("the picture fills the header box", header.getWidth(), header.findViewById(R.id.image).getWidth());
        // Expected (menuId, documentId) for each box: internal:n opens menu n with document 0, and
        // movioContent:101 opens document 101 with menu 0.
        int[][] opened = {{2, 0}, {7, 0}, {0, 101}, {10, 0}};
        for (int i = 0; i < boxes.length; i++) {
            Museum.tap(a, a.findViewById(R.id.frame_container), boxes[i][0]);
            assertEquals(boxes[i][0], opened[i][0], a.getSelectedPage().getMenuId());
            assertEquals(boxes[i][0], opened[i][1], a.getSelectedPage().getDocumentId());
            // Going back home before each tap, since the boxes only show on the home page.
            Museum.openDrawer(a);
            Museum.tap(a, Museum.menu(a), "Home");
        }
    }

    @Test
    public void drawerOpensFromButtonAndIconAndWalksTheTree() throws Exception {
        MainActivity a = Museum.open().get();
        a.findViewById(R.id.btn_menu).performClick();
        Museum.idle(a);
        assertTrue(Museum.drawerOpen(a));
        // The action bar's home item toggles the drawer: the first click closes what the menu
        // button opened, the second opens it again.
        shadowOf(a).clickMenuItem(android.R.id.home);
        Museum.idle(a);
        assertFalse(Museum.drawerOpen(a));
        shadowOf(a).clickMenuItem(android.R.id.home);
        Museum.idle(a);
        assertTrue(Museum.drawerOpen(a));

        View tree = a.findViewById(R.id.dynamic_menu);
        assertNotNull(Museum.find(tree, "About"));
        assertNotNull(Museum.find(tree, "Coins"));
        // Searched in the whole menu container, not only in the tree.
        assertNull("the home link is hidden at home", Museum.find(Museum.menu(a), "Home"));
        assertNull("exhibitions stay out of the tree", Museum.find(tree, "Show"));

        // Topics is an Empty row: tapping it only expands its children and leaves the home page in
        // place.
        Museum.tap(a, tree, "Topics");
        assertTrue("an Empty node only expands", Museum.drawerOpen(a));
        assertNotNull(Museum.find(a.findViewById(R.id.frame_container), "A sample collection"));
        Museum.tap(a, a.findViewById(R.id.dynamic_menu), "Mints");
        assertFalse(Museum.drawerOpen(a));
        assertEquals(7, a.getSelectedPage().getMenuId());
        assertNotNull(Museum.find(a.findViewById(R.id.frame_container), "Mints"));

        Museum.openDrawer(a);
        Museum.tap(a, Museum.menu(a), "Home");
        assertEquals(1, a.getSelectedPage().getMenuId());
        assertNotNull(Museum.find(a.findViewById(R.id.frame_container), "A sample collection"));

        Museum.tap(a, a.findViewById(R.id.frame_container), "ABOUT");
        // Opening and closing the drawer by swiping must not change the page selected before it.
        Museum.swipeDrawer(a);
        assertEquals("a swipe of the drawer selects nothing", 2, a.getSelectedPage().getMenuId());
    }

    @Test
    public void withoutAHomeRowThereIsNoHomeIdNorContent() {
        // An in-memory database whose contents table has no rows, so no home row exists.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE mobilecontents_tbl (content_menuId INTEGER, content_content TEXT, content_pageType TEXT)");
        assertEquals(-1, MovioContentsTable.getHomePageMenuId(db));
        assertNull(MovioContentsTable.getHomeContent(db));
    }

    @Test
    public void anImageIsNotTakenForOneWhoseNameEndsLikeIt() {
        Context c = RuntimeEnvironment.getApplication();
        // Both cache keys end in "a.png", but the lookup must not match on that shared suffix.
        MovioMediaCache cache = new MovioMediaCache(c, false);
        cache.put("media/ba.png", 8, 8, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("a.png", 8, 8));
        // The disk entry's name is the key with '/' and '.' turned into '+', followed by "_end_"
        // and the size.
        File f = new File(c.getCacheDir(), "fit_image_cache/media+ba+png_end_8x8");
        // The disk write happens later, so the test waits up to 5000 for the file to have content.
        assertTrue(Device.runUntil(() -> f.length() > 0, 5000));
        // A fresh cache has nothing in memory, so this lookup exercises only the disk copy.
        assertNull("from disk", new MovioMediaCache(c, false).get("a.png", 8, 8));
    }

    @Test
    public void exhibitionsBlockListsBothKindsAndOpensThem() throws Exception {
        MainActivity a = Museum.open().get();
        Museum.openDrawer(a);
        // Exhibitions are outside the tree, so they are reached from rows of the drawer's static
        // list.
        Museum.tap(a, Museum.menu(a), "Exhibition");
        assertEquals(8, a.getSelectedPage().getMenuId());
        assertNotNull(Museum.find(a.findViewById(R.id.frame_container), "Show"));
        Museum.openDrawer(a);
        Museum.tap(a, Museum.menu(a), "Digital exhibition");
        assertEquals(9, a.getSelectedPage().getMenuId());
        assertNotNull(Museum.find(a.findViewById(R.id.frame_container), "Virtual"));
    }

    @Test
    public void afterTurningTheDeviceTheSamePageComesBack() throws Exception {
        ActivityController<MainActivity> c = Museum.open();
        MainActivity a = c.get();
        Museum.openDrawer(a);
        Museum.tap(a, a.findViewById(R.id.dynamic_menu), "About");

        // Switching to landscape and recreating gives a new activity instance, which must restore
        // page 2 and its menu selection.
        RuntimeEnvironment.setQualifiers("+land");
        c.recreate();
        MainActivity turned = c.get();
        Museum.idle(turned);
        assertTrue(turned != a);
        assertEquals(2, turned.getSelectedPage().getMenuId());
        assertEquals(2, turned.getMenuItemSelected().getMenuId());
        assertNotNull(Museum.find(turned.findViewById(R.id.frame_container), "About"));
        Museum.openDrawer(turned);
        // Drachma is About's child, so finding it shows the restored selection also expanded its
        // submenu.
        assertNotNull("its submenu", Museum.find(turned.findViewById(R.id.dynamic_menu), "Drachma"));
    }
}
