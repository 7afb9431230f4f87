/*
 * Test helpers for MainActivity: open() builds one fixed content package through TestPackage and
 * starts the activity on it, and the remaining methods act as the user's hands, finding visible
 * text, tapping it, toggling the drawer and opening tool dialogs. Every action is followed by
 * idle(), which advances the main looper and redraws the window, so drawer animations and posted
 * work complete before the next assertion.
 */
package com.meta.movio.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.TestPackage;

import it.evvobex.movio.greek_coins.R;

import java.time.Duration;

import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;

/**
 * The package the tests of MainActivity open, and the user's hands on its screen. Menu: Home (1)
 * with a slide (to 7) and boxes ABOUT (internal:2) and OWL (movioContent:101); About (Page 2)
 * holding Drachma (Page 10); Coins (Entity 3) holding documents 101 Owl and 102 Pegasus; Topics
 * (Empty 6) holding Mints (Page 7) and Eras (Empty 11), which holds Archaic (Page 12). Outside the tree: Show (Exhibition 8, remote control on,
 * Facebook account) and Virtual (DigitalExhibition 9). Full-text rows on About, Owl and Pegasus;
 * codes GC-MINTS (id 1) and GC-PEG.
 */
final class Museum {

    static final String APP = "greek_coins";

    /**
     * Written with single quotes for readability; json() turns them into double quotes.
     */
    private static final String HOME = "{'title':'Greek Coins','subtitle':'A sample collection',"
            + "'slider':[{'title':'Welcome','text':'Silver','pageId':'internal:7','image':{'fileName':'a.png','title':'W'}}],"
            + "'boxes-boxes':[{'type':'p','title':'About','text':'t','linkTitle':'L','pageId':'internal:2','image':{'fileName':'a.png','title':'A'}},"
            + "{'type':'e','title':'Owl','text':'t','linkTitle':'L','pageId':'movioContent:101','image':{'fileName':'a.png','title':'O'}}]}";

    static ActivityController<MainActivity> open() throws Exception {
        return open(HOME);
    }

    /** The same package with another Home row content. */
    static ActivityController<MainActivity> open(String home) throws Exception {
        // The page template uses %1$s twice, so a single argument fills both the title and the
        // text.
        String page = "{'title':'%1$s','text':'<p>%1$s text</p>'}", child = "{'title':'%s','text':'<p>x</p>','relations':[]}";
        // content() arguments are content id, menu id, document id, parent content id, type,
        // title, JSON and page type: Owl and Pegasus have menu id 0 and document ids 101 and 102
        // under parent 3, and Show and Virtual have parent 0, which keeps them out of the tree.
        ActivityController<MainActivity> c = new TestPackage().media("a.png")
                .content(1, 1, 1, 0, "HOMEPAGE", "Greek Coins", json(home), "Home")
                .content(2, 2, 2, 1, "PAGE", "About", json(page, "About"), "Page")
                .content(10, 10, 10, 2, "PAGE", "Drachma", json(page, "Drachma"), "Page")
                .content(3, 3, 3, 1, "ENTITY", "Coins", json("{'title':'Coins'}"), "Entity")
                .content(4, 0, 101, 3, "SYSTEM", "Owl", json(child, "Owl"), "EntityChild")
                .content(5, 0, 102, 3, "SYSTEM", "Pegasus", json(child, "Pegasus"), "EntityChild")
                .content(6, 6, 6, 1, "EMPTY", "Topics", "{}", "Empty")
                .content(7, 7, 7, 6, "PAGE", "Mints", json(page, "Mints"), "Page")
                .content(11, 11, 11, 6, "EMPTY", "Eras", "{}", "Empty")
                .content(12, 12, 12, 11, "PAGE", "Archaic", json(page, "Archaic"), "Page")
                .content(8, 8, 8, 0, "EXHIBITION", "Show",
                        json("{'title':'Show','isActive':1,'accountLinkFacebook':'https://facebook.com/show'}"), "Exhibition")
                .content(9, 9, 9, 0, "DIGITAL", "Virtual", json("{'title':'Virtual'}"), "DigitalExhibition")
                .fullText(2, "About", "Sample page", "This collection holds silver coins")
                .fullText(4, "Owl", "Athens", "Silver tetradrachm with an owl")
                .fullText(5, "Pegasus", "Corinth", "Silver stater with Pegasus")
                .code(1, "GC-MINTS", "internal:7")
                .code(2, "GC-PEG", "movioContent:102")
                .open();
        // Lets the home page finish loading before the tests start tapping.
        idle(c.get());
        return c;
    }

    private static String json(String format, Object... args) {
        // Formats first, then replaces every single quote with a double quote, so the values
        // themselves cannot contain an apostrophe: "{'title':'%s'}" with "Owl" gives
        // {"title":"Owl"}.
        return String.format(format, args).replace('\'', '"');
    }

    /**
     * Lets the main looper run for 800 ms of its clock, drawing the window at each step: the host
     * draws nothing by itself, and the drawer settles open or closed only while it is drawn.
     */
    static void idle(Activity a) {
        // The 8 × 8 bitmap is only a drawing target; what gets drawn to it is never examined.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // 8 steps of 100 ms add up to the 800 ms.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    static String screen(Activity a) {
        return Device.screenText(a);
    }

    static View menu(Activity a) {
        return a.findViewById(R.id.menu_container);
    }

    static boolean drawerOpen(Activity a) {
        return ((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT);
    }

    static void openDrawer(Activity a) {
        // Clicks only when the drawer is closed, so calling it with the drawer already open
        // changes nothing.
        if (!drawerOpen(a)) {
            a.findViewById(R.id.btn_menu).performClick();
            idle(a);
        }
    }

    /** Opens and closes the drawer by a swipe, which passes by the menu button. */
    static void swipeDrawer(Activity a) {
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.LEFT);
        idle(a);
        drawer.closeDrawer(Gravity.LEFT);
        idle(a);
    }

    /** The shown view whose text is exactly text, or null. */
    static TextView find(View v, String text) {
        // Hidden views and everything below them are skipped, so text on a gone page or closed
        // panel is never matched.
        if (v.getVisibility() != View.VISIBLE)
            return null;
        // The match must be exact, case included, and the search is depth-first, returning the
        // first hit in child order.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** Taps what shows text: a row of a list, or the nearest view that takes clicks. */
    static void tap(Activity a, View root, String text) {
        View v = find(root, text);
        if (v == null)
            throw new AssertionError("nothing shows " + text + " in:\n" + Device.screenText(a));
        // Climbs from the text view until it reaches a view with a click listener or the top of
        // the hierarchy.
        while (v.getParent() instanceof View && !v.hasOnClickListeners()) {
            View parent = (View) v.getParent();
            // A list row handles taps through its AdapterView, so the row is clicked as an item at
            // its own position rather than through performClick.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                idle(a);
                return;
            }
            v = parent;
        }
        // With no listener found on the way up, the topmost view reached is clicked.
        v.performClick();
        idle(a);
    }

    /** Opens a tool of the drawer's static list and gives back its dialog. */
    static DialogFragment tool(MainActivity a, String row) {
        openDrawer(a);
        tap(a, menu(a), row);
        // Tool dialogs are shown under the tag "DIALOG"; null is returned when none is showing.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DIALOG");
    }
}
