/*
 * Robolectric tests for the drawer's search, bookmarks and recently viewed tools, opened on the
 * Museum package. They search through the drawer's SearchView, tap results and dialog rows with
 * Museum's helpers, and check which page is selected and which rows appear; the last test calls
 * GestoreRecenti directly to check its size limit and ordering.
 */
package com.meta.movio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.statics.recenti.RecentiElement;
import com.meta.movio.shared.GestoreRecenti;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 3, 4 and 5 of "Main screen, drawer menu and tools": search, bookmarks, recents. */
@RunWith(RobolectricTestRunner.class)
public class SearchBookmarksRecentsTest {

    /**
     * setQuery with submit true runs the search just as pressing enter would.
     */
    private static void search(MainActivity a, String text) {
        Museum.openDrawer(a);
        ((SearchView) Museum.menu(a).findViewById(R.id.search)).setQuery(text, true);
        Museum.idle(a);
    }

    @Test
    public void drawerSearchListsTitleAndSnippetAndOpensAResult() throws Exception {
        MainActivity a = Museum.open().get();
        // "silver" appears in the full-text rows of About, Owl and Pegasus.
        search(a, "silver");
        View page = a.findViewById(R.id.frame_container);
        String shown = Museum.screen(a);
        assertTrue(shown, shown.contains("Search\n"));
        assertNotNull(Museum.find(page, "About"));
        // The matched text is shown alongside each result's title.
        assertNotNull(Museum.find(page, "This collection holds silver coins"));
        assertNotNull(Museum.find(page, "Pegasus"));

        Museum.tap(a, page, "About");
        assertEquals(2, a.getSelectedPage().getMenuId());
        // Opening a result replaces the results page, so its grid no longer exists.
        assertNull(a.findViewById(R.id.grd_search));
        Museum.swipeDrawer(a);
        assertNull("a swipe of the drawer searches nothing", a.findViewById(R.id.grd_search));

        search(a, "nothinglikethis");
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.grd_search);
        // A search with no match still shows the grid, with an empty adapter.
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void pagesOpenedFromTheResultsGoBackToTheResultsThenToThePageBefore() throws Exception {
        MainActivity a = Museum.open().get();
        // The loop covers both a page result and a document result.
        for (String result : new String[] {"About", "Owl"}) {
            search(a, "silver");
            Museum.tap(a, a.findViewById(R.id.frame_container), result);
            assertNull(a.findViewById(R.id.grd_search));
            a.onBackPressed();
            Museum.idle(a);
            // The first back press must return to the results, recognised by About's snippet.
            assertNotNull(result, Museum.find(a.findViewById(R.id.frame_container), "This collection holds silver coins"));
            a.onBackPressed();
            Museum.idle(a);
            // The second back press goes on to the page that was open before the search, which is
            // home.
            assertTrue(result, a.isHomeSelected());
            assertNotNull(Museum.find(a.findViewById(R.id.frame_container), "A sample collection"));
        }
    }

    @Test
    public void aDocumentIsBookmarkedByItsDocumentIdAndReopensAsADocument() throws Exception {
        MainActivity a = Museum.open().get();
        // The OWL box opens document 101, whose menu id is 0.
        Museum.tap(a, a.findViewById(R.id.frame_container), "OWL");
        Museum.openDrawer(a);
        Museum.tap(a, Museum.menu(a), "Add to bookmarks");
        Museum.tap(a, Museum.menu(a), "Home");
        Museum.openDrawer(a);
        // The mark belongs to Owl only, so home still offers "Add to bookmarks".
        assertNotNull("home is not marked", Museum.find(Museum.menu(a), "Add to bookmarks"));

        DialogFragment dialog = Museum.tool(a, "Bookmarks");
        Museum.tap(a, dialog.getView(), "Owl");
        // The bookmark reopens with menu id 0 and document id 101, the same ids the box gave.
        assertEquals(0, a.getSelectedPage().getMenuId());
        assertEquals(101, a.getSelectedPage().getDocumentId());
    }

    @Test
    public void bookmarkTheCurrentPageThenOpenAndDeleteItFromTheDialog() throws Exception {
        MainActivity a = Museum.open().get();
        Museum.tap(a, a.findViewById(R.id.frame_container), "ABOUT");
        Museum.openDrawer(a);
        Museum.tap(a, Museum.menu(a), "Add to bookmarks");
        assertNotNull(Museum.find(Museum.menu(a), "Remove from bookmarks"));
        Museum.tap(a, Museum.menu(a), "Home");

        DialogFragment dialog = Museum.tool(a, "Bookmarks");
        Museum.tap(a, dialog.getView(), "About");
        // getDialog() is null once the fragment's dialog has been dismissed.
        assertNull("the dialog closes", dialog.getDialog());
        assertEquals(2, a.getSelectedPage().getMenuId());

        dialog = Museum.tool(a, "Bookmarks");
        View v = dialog.getView();
        // The dialog window must be at least 90% as wide as the activity's window.
        assertTrue("as wide as an AlertDialog", dialog.getDialog().getWindow().getDecorView().getWidth() >= 0.9 * a.getWindow().getDecorView().getWidth());
        // Edit reveals a delete icon on each row, and the row's delete button then confirms the
        // removal.
        Museum.tap(a, v, "Edit");
        ((AdapterView<?>) v.findViewById(R.id.lst_bookmarks)).getChildAt(0).findViewById(R.id.ico_delete).performClick();
        ((AdapterView<?>) v.findViewById(R.id.lst_bookmarks)).getChildAt(0).findViewById(R.id.btn_delete).performClick();
        Museum.idle(a);
        // Once the last bookmark is gone, the empty message takes the list's place.
        assertNotNull(Museum.find(v, "No bookmarks yet."));
        dialog.dismiss();
        Museum.openDrawer(a);
        assertNotNull(Museum.find(Museum.menu(a), "Add to bookmarks"));
    }

    /**
     * Joins the shown rows' titles with ';', so "A;B;" means A is above B.
     */
    private static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append(';');
        return sb.toString();
    }

    @Test
    public void openedPagesComeBackNewestFirstFromTheRecentsDialogUntilCleared() throws Exception {
        MainActivity a = Museum.open().get();
        View page = a.findViewById(R.id.frame_container);
        for (String box : new String[] {"ABOUT", "Welcome", "OWL"}) {
            Museum.tap(a, page, box);
            Museum.openDrawer(a);
            Museum.tap(a, Museum.menu(a), "Home");
        }

        DialogFragment dialog = Museum.tool(a, "Recently viewed");
        // The visits were Home, About, Home, Mints, Home, Owl, Home; newest first and without
        // repeats, this gives Greek Coins, Owl, Mints, About.
        assertEquals("Greek Coins;Owl;Mints;About;", rows((AdapterView<?>) dialog.getView().findViewById(R.id.lst_recenti)));
        Museum.tap(a, dialog.getView(), "Mints");
        assertNull("the dialog closes", dialog.getDialog());
        assertEquals(7, a.getSelectedPage().getMenuId());

        dialog = Museum.tool(a, "Recently viewed");
        // Reopening Mints moves it to the front instead of adding a second row.
        assertEquals("Mints;Greek Coins;Owl;About;", rows((AdapterView<?>) dialog.getView().findViewById(R.id.lst_recenti)));
        Museum.tap(a, dialog.getView(), "Clear");
        assertNotNull(Museum.find(dialog.getView(), "No recently viewed pages."));
        dialog.dismiss();
        // A freshly opened dialog is also empty, so Clear empties the stored list as well as the
        // view.
        assertNotNull(Museum.find(Museum.tool(a, "Recently viewed").getView(), "No recently viewed pages."));
    }

    @Test
    public void recentsKeepTwentyAndMoveAReopenedPageToTheFront() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Twenty-five adds leave the 20 newest, 25 down to 6; re-adding 10 moves it to the front,
        // so 25 is second and 6 is still last.
        for (int menu = 1; menu <= 25; menu++)
            GestoreRecenti.addElement(ctx, menu, 0);
        GestoreRecenti.addElement(ctx, 10, 0);
        ArrayList<RecentiElement> list = GestoreRecenti.getListaRecenti(ctx);
        assertEquals(20, list.size());
        assertEquals(10, list.get(0).getMenuId());
        assertEquals(25, list.get(1).getMenuId());
        assertEquals(6, list.get(19).getMenuId());
    }
}
