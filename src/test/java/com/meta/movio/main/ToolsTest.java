/*
 * Exercises the remote-control code dialog, the info dialog, share, the like link and back
 * navigation on a fully opened MainActivity. Each action goes through the Museum helpers and is
 * followed by Museum.idle, so fragment changes and dialogs have settled before anything is
 * asserted. typeCode and errorShown form the common path for codes: one enters a code through the
 * dialog's own confirm button, the other reads the message of the alert that is still showing, if
 * any. The back tests rely on the order of earlier taps, since each expected page depends on the
 * page visited before it.
 */
package com.meta.movio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SearchView;

import com.meta.movio.MainActivity;
import com.meta.movio.menu.view.MenuFragment;

import it.evvobex.movio.greek_coins.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Device;

/**
 * Jobs 6 and 7 of "Main screen, drawer menu and tools": the remote control / QR dialog, info,
 * share, "Mi piace" and back.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * A fresh dialog is opened on every call, so one test can enter several codes in a row, and
     * the idle afterwards lets the resulting navigation or error alert appear before the caller
     * checks it.
     */
    private static void typeCode(MainActivity a, String code) {
        DialogFragment dialog = Museum.tool(a, "Remote control");
        ((EditText) dialog.getView().findViewById(R.id.edt_code)).setText(code);
        dialog.getView().findViewById(R.id.bntConferma).performClick();
        Museum.idle(a);
    }

    /**
     * Null means either no alert was ever shown or the latest one is already dismissed, so
     * assertNull(errorShown()) is how a test says the code was accepted.
     */
    private static String errorShown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
    }

    @Test
    public void typedOrScannedCodeOpensThePageOfItsCodeRow() throws Exception {
        MainActivity a = Museum.open().get();
        // A code has the form app prefix, type letter and value; the "c" code GC-MINTS must select
        // the page of menu 7.
        typeCode(a, Museum.APP + ":c:GC-MINTS");
        assertNull(errorShown());
        assertEquals(7, a.getSelectedPage().getMenuId());
        typeCode(a, Museum.APP + ":g:internal:2");
        assertEquals("a code of another type is the link itself", 2, a.getSelectedPage().getMenuId());

        // The QR button starts a scan activity for a result, and the test plays the scanner by
        // returning the code inside a URL path; the activity must still resolve it and select
        // document 102.
        DialogFragment dialog = Museum.tool(a, "Remote control");
        dialog.getView().findViewById(R.id.qrcode).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "http://museum.example/qr/" + Museum.APP + ":c:2"));
        Museum.idle(a);
        assertEquals(102, a.getSelectedPage().getDocumentId());
    }

    @Test
    public void codesForAnotherAppUnknownOrMalformedShowTheirErrors() throws Exception {
        MainActivity a = Museum.open().get();
        // Each pair holds the typed input and the exact alert text: wrong app prefix, unknown
        // value, bare prefix with no type, and empty input.
        String[][] cases = {
                {"other_app:c:GC-MINTS", "This code belongs to another app."},
                {Museum.APP + ":c:NOPE", "No content matches this code."},
                {Museum.APP, "The code is not valid."},
                {"", "Please enter a code."}};
        for (String[] c : cases) {
            typeCode(a, c[0]);
            assertEquals(c[0], c[1], errorShown());
            // Dismissing the alert must leave home selected, so a rejected code never navigates
            // anywhere.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Museum.idle(a);
            assertTrue(a.isHomeSelected());
        }
        // resolveQRCode is also checked directly, with a bare unknown value.
        assertNull("an unknown code has no link", a.resolveQRCode("NOPE"));
    }

    @Test
    public void infoDialogShowsTheInfoPage() throws Exception {
        MainActivity a = Museum.open().get();
        Museum.openDrawer(a);
        Museum.menu(a).findViewById(R.id.info_button).performClick();
        Museum.idle(a);
        Fragment menu = a.getSupportFragmentManager().findFragmentById(R.id.menu_container);
        // The info dialog lives in the menu fragment's child manager, under MenuFragment's
        // canonical class name as its tag.
        DialogFragment info = (DialogFragment) menu.getChildFragmentManager().findFragmentByTag(MenuFragment.class.getCanonicalName());
        WebView page = (WebView) ((ViewGroup) info.getView().findViewById(R.id.cnt_info)).getChildAt(0);
        // The page is loaded asynchronously into the first child of cnt_info, so the test polls
        // for up to 5000 ms until loadDataWithBaseURL has been called.
        assertTrue(Device.runUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("museum guide built with MOVIO"));
        info.getView().findViewById(R.id.close_button).performClick();
        Museum.idle(a);
        // A null dialog after the close button means the fragment was dismissed.
        assertNull(info.getDialog());
    }

    /**
     * Opens the drawer each time because a test shares twice; the shared intent is wrapped in a
     * chooser, so the inner EXTRA_INTENT is returned.
     */
    private static Intent shared(MainActivity a) {
        Museum.openDrawer(a);
        Museum.tap(a, Museum.menu(a), "Share");
        Intent chooser = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareMakesAChooserWithThePageUrlAndLikeViewsTheFacebookPage() throws Exception {
        MainActivity a = Museum.open().get();
        // Shared URLs are the update base URL plus "go/" and the page path, e.g. the ABOUT page of
        // menu 2 gives go/2 and document 101 under entity 3 gives go/3/101.
        String base = a.getString(R.string.database_update_baseurl) + "go/";
        Museum.tap(a, a.findViewById(R.id.frame_container), "ABOUT");
        Intent send = shared(a);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(base + "2", send.getStringExtra(Intent.EXTRA_TEXT));

        Museum.openDrawer(a);
        Museum.tap(a, Museum.menu(a), "Home");
        Museum.tap(a, a.findViewById(R.id.frame_container), "OWL");
        assertEquals("a document is shared under its entity", base + "3/101", shared(a).getStringExtra(Intent.EXTRA_TEXT));

        // Like is tapped in the same drawer menu and must start a view intent for the fixed page
        // address.
        Museum.tap(a, Museum.menu(a), "Like");
        Intent like = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("https://facebook.com/show", like.getDataString());
    }

    @Test
    public void backGoesToTheParentPageThePreviousDocumentOrThePageBeforeTheSearch() throws Exception {
        MainActivity a = Museum.open().get();
        View back = a.findViewById(R.id.btn_indietro);
        Museum.tap(a, a.findViewById(R.id.frame_container), "ABOUT");
        Museum.openDrawer(a);
        // Drachma is opened from the drawer while ABOUT is shown; the on-screen back button must
        // then return to menu 2, and system back from there reaches home.
        Museum.tap(a, a.findViewById(R.id.dynamic_menu), "Drachma");
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        Museum.idle(a);
        assertEquals(2, a.getSelectedPage().getMenuId());
        a.onBackPressed();
        Museum.idle(a);
        assertTrue(a.isHomeSelected());

        Museum.tap(a, a.findViewById(R.id.frame_container), "OWL");
        // A document reached by code (102) from another document (101) returns to that document on
        // back.
        typeCode(a, Museum.APP + ":c:GC-PEG");
        assertEquals(102, a.getSelectedPage().getDocumentId());
        a.onBackPressed();
        Museum.idle(a);
        assertEquals(101, a.getSelectedPage().getDocumentId());

        Museum.openDrawer(a);
        ((SearchView) Museum.menu(a).findViewById(R.id.search)).setQuery("silver", true);
        Museum.idle(a);
        assertNotNull(a.findViewById(R.id.grd_search));
        back.performClick();
        Museum.idle(a);
        assertNull(a.findViewById(R.id.grd_search));
        assertEquals(101, a.getSelectedPage().getDocumentId());
    }

    @Test
    public void backAtHomeAsksToCloseAndNoKeepsTheWayHome() throws Exception {
        MainActivity a = Museum.open().get();
        // Back at home opens a close prompt instead of finishing, and the negative button keeps
        // the activity alive.
        a.onBackPressed();
        Museum.idle(a);
        assertEquals("Do you want to close the app?", errorShown());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Museum.idle(a);
        assertFalse(a.isFinishing());

        Museum.tap(a, a.findViewById(R.id.frame_container), "OWL");
        assertEquals("back leads home", View.VISIBLE, a.findViewById(R.id.btn_indietro).getVisibility());
        // From a page, the first back only goes home; the second back prompts again, and only the
        // positive button finishes the activity.
        a.onBackPressed();
        Museum.idle(a);
        assertTrue(a.isHomeSelected());
        a.onBackPressed();
        Museum.idle(a);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Museum.idle(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backFromAPageUnderEmptyNodesSkipsThemToThePageAbove() throws Exception {
        MainActivity a = Museum.open().get();
        // Welcome opens menu 7 directly from home, so back returns home.
        Museum.tap(a, a.findViewById(R.id.frame_container), "Welcome");
        assertEquals(7, a.getSelectedPage().getMenuId());
        a.onBackPressed();
        Museum.idle(a);
        assertTrue(a.isHomeSelected());

        Museum.openDrawer(a);
        for (String row : new String[] {"Topics", "Eras", "Archaic"})
            Museum.tap(a, a.findViewById(R.id.dynamic_menu), row);
        // Menu 12 sits under rows that are Empty nodes, and back must skip both of them and land
        // on home, which still shows its sample collection.
        assertEquals(12, a.getSelectedPage().getMenuId());
        a.onBackPressed();
        Museum.idle(a);
        assertTrue("two Empty nodes up", a.isHomeSelected());
        assertNotNull(Museum.find(a.findViewById(R.id.frame_container), "A sample collection"));
    }
}
