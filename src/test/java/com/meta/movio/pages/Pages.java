/*
 * Shared helpers for the page tests: building a package with a home, opening a page as the menu
 * does, driving the looper through Device.runUntil, and reading what is on screen. Reading goes
 * through views, which walks the view tree and skips gone subtrees, and through text, which joins
 * the visible texts. dialog and shownGallery search the whole fragment tree, child managers
 * included. Most actions end with a fixed runUntil span so that posted work and fragment
 * transactions finish before the caller asserts.
 */
package com.meta.movio.pages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.TestPackage;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;

/** What the page tests share: a package with a home, opening a page as the menu does, reading what the screen shows. */
final class Pages {

    private Pages() {
    }

    /** A package with its home (menu 1); the test adds its page rows. */
    static TestPackage withHome() {
        // The home row is menu 1, the id that openMenu(a, 1) goes back to.
        return new TestPackage().content(1, 1, 1, 0, "HOMEPAGE", "Home", "{}", "Home");
    }

    static void waitFor(BooleanSupplier cond) {
        // runUntil returns whether the condition held within 5000; false fails the test with
        // "timed out".
        assertTrue("timed out", Device.runUntil(cond, 5000));
    }

    /** Opens a menu page as a drawer row does, and lets it build. */
    static void openMenu(MainActivity a, int menuId) {
        // A condition that never holds makes runUntil run the full 500 span, so the fragment
        // transaction and the page build can finish.
        a.setMenuItem(0, menuId, true);
        Device.runUntil(() -> false, 500);
    }

    /**
     * The user leaves the app (another app in front, as a link or a shared story opens one) and comes back. On a device the
     * window is laid out again when it is shown (or at the next swipe); Robolectric lays it out only when asked, so that
     * layout is asked for here.
     */
    static void leaveAndComeBack(ActivityController<MainActivity> c) {
        // Lets pending work finish before pausing, so the pause does not cut off a page still
        // being built.
        Device.runUntil(() -> false, 300);
        // Follows the device lifecycle order: pause then stop on leaving, then restart, start and
        // resume on coming back.
        c.pause().stop();
        Device.runUntil(() -> false, 300);
        c.restart().start().resume();
        c.get().getWindow().getDecorView().requestLayout();
        Device.runUntil(() -> false, 500);
    }

    /** The page fragment shown in the content frame. */
    static Fragment page(FragmentActivity a) {
        // The content frame holds one page at a time; findFragmentById gives null if none has been
        // added.
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Where the app is: the page fragment's class and the selected page's menu/document ids. */
    static String where(MainActivity a) {
        // For example, a page with menu id 3 and document id 0 reads "PageFragment 3/0".
        return page(a).getClass().getSimpleName() + " " + a.getSelectedPage().getMenuId() + "/" + a.getSelectedPage().getDocumentId();
    }

    /** The views of a type under root that are not gone, depth first. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        // A gone view is skipped along with all its children, so nothing inside a gone container
        // is returned, even a child that is itself visible.
        if (v.getVisibility() == View.GONE)
            return;
        // A match is added before its own children, which gives depth-first pre-order.
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** The texts of the visible text views under root, one a line. */
    static String text(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : views(root, TextView.class))
            if (t.getVisibility() == View.VISIBLE && t.getText().length() > 0)
                sb.append(t.getText()).append('\n');
        return sb.toString();
    }

    /** The view of a fragment pager's page at this position (a page the pager has made). */
    static View pageAt(ViewPager pager, int position) {
        // For a fragment adapter, instantiateItem returns the fragment already made at that
        // position, so its view is the one in the pager.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Clicks the row of a list that shows this text, as a tap on it does. */
    static void clickRow(AbsListView list, String text) {
        // Only rows the list has laid out are children, so a row scrolled off screen is never
        // found.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i)).contains(text)) {
                // Once the list has scrolled, the child index differs from the adapter position,
                // hence this lookup.
                int pos = list.getPositionForView(list.getChildAt(i));
                list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                Device.runUntil(() -> false, 500);
                return;
            }
        // No row matched; the message lists the visible texts of the whole list.
        throw new AssertionError("no row " + text + " in " + text(list));
    }

    /** Waits until the web view has been handed its page (the filled template) and returns that HTML. */
    static String htmlOf(WebView w) {
        // The page HTML reaches the view through a load with a base URL, which can come after the
        // page is built.
        waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** The dialog fragment with this tag anywhere in the fragment tree under fm, or null. */
    static DialogFragment dialog(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        // Only a DialogFragment counts; a plain fragment with this tag is passed over, and the
        // search goes on into the child managers.
        if (f instanceof DialogFragment)
            return (DialogFragment) f;
        // getFragments can be null or hold null entries, and only added fragments are searched.
        if (fm.getFragments() != null)
            for (Fragment child : fm.getFragments())
                if (child != null && child.isAdded()) {
                    DialogFragment d = dialog(child.getChildFragmentManager(), tag);
                    if (d != null)
                        return d;
                }
        return null;
    }

    /** The gallery dialog on screen as "position/count title" (its pager's page and caption); the dialog is then closed. */
    static String shownGallery(MainActivity a) {
        FragmentManager fm = a.getSupportFragmentManager();
        waitFor(() -> dialog(fm, "Gallery") != null && dialog(fm, "Gallery").getView() != null);
        DialogFragment d = dialog(fm, "Gallery");
        ViewPager pager = (ViewPager) d.getView().findViewById(R.id.imagegallery_pager);
        // getCurrentItem is zero-based, so the first image reads "1/…".
        String shown = (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount() + " "
                + ((TextView) d.getView().findViewById(R.id.title)).getText();
        // Dismissing and then running 200 lets the removal finish, so a later call waits for a new
        // gallery and does not find this one.
        d.dismiss();
        Device.runUntil(() -> false, 200);
        return shown;
    }
}
