/*
 * Tests photo gallery pages and the image hotspot page. PHOTOS gives three entries that all reuse
 * a.png, so counts and captions are what tell them apart. spot writes one 20-by-20 rectangle
 * hotspot at the top edge and a given left offset, and tap sends a touch down and up and then
 * draws one frame, because the areas hit-test while drawing. The hotspot test taps each area in
 * turn, checks the popup text and whether the go button shows, and then follows the external and
 * internal links.
 */
package com.meta.movio.pages;

import static com.meta.movio.pages.Pages.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.dynamics.imagehotspot.view.ContainerAreeSensibiliView;

import it.evvobex.movio.greek_coins.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class GalleryHotspotTest {

    static final String PHOTOS = "[{\"fileName\":\"a.png\",\"title\":\"One\"},{\"fileName\":\"a.png\",\"title\":\"Two\"},"
            + "{\"fileName\":\"a.png\",\"title\":\"Three\"}]";

    @Test
    public void galleryShowsItsGridAndTextsAndATapOpensTheDialogAtThatImage() throws Exception {
        // The category page shows only the grid, while the gallery page also has text before and
        // after it.
        MainActivity a = withHome().media("a.png")
                .content(2, 2, 2, 1, "PAGE", "Cat", "{\"photogallery\":" + PHOTOS + "}", "Photogallery_category")
                .content(3, 3, 3, 1, "PAGE", "Gal", "{\"photogallery\":" + PHOTOS + ",\"text\":\"<p>Before</p>\",\"text-after\":\"<p>After</p>\"}",
                        "Photogallery")
                .open().get();
        openMenu(a, 2);
        assertEquals(3, ((GridView) page(a).getView().findViewById(R.id.grd_image)).getAdapter().getCount());
        openMenu(a, 3);
        View page = page(a).getView();
        assertTrue(htmlOf((WebView) page.findViewById(R.id.page_text)).contains("<p>Before</p>"));
        assertTrue(htmlOf((WebView) page.findViewById(R.id.txt_after)).contains("<p>After</p>"));
        GridView grid = (GridView) page.findViewById(R.id.grd_image);
        assertEquals(3, grid.getChildCount());
        // Tapping the third grid image opens the gallery dialog at "3/3 Three".
        grid.getChildAt(2).findViewById(R.id.image).performClick();
        assertEquals("3/3 Three", shownGallery(a));
    }

    static String spot(int id, int left, String type, String src, String srcInt) {
        // Every spot has top 0, width 20 and height 20, so three spots at left 0, 22 and 44 sit
        // side by side with 2-unit gaps.
        return "{\"id\":" + id + ",\"top\":0,\"left\":" + left + ",\"width\":20,\"height\":20,\"description\":\"Spot " + id
                + "\",\"src\":\"" + src + "\",\"srcInt\":\"" + srcInt + "\",\"form\":\"rect\",\"type\":\"" + type + "\"}";
    }

    /** A tap on the areas; the host draws no frames, so the frame the tap asks for is drawn here (the areas hit-test in onDraw). */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The bitmap takes the view's size, so the view must already be laid out with a non-zero
        // width and height, or createBitmap throws.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        Device.runUntil(() -> false, 300);
    }

    @Test
    public void hotspotAreasShowTheirTextAndOpenTheirLinks() throws Exception {
        MainActivity a = withHome().media("a.png")
                .content(2, 2, 2, 1, "PAGE", "Spots", "{\"text\":\"<p>Look</p>\",\"image\":{\"image\":{\"fileName\":\"a.png\",\"title\":\"I\"},"
                        + "\"hotspots\":[" + spot(1, 0, "tooltip", "", "") + "," + spot(2, 22, "link", "", "internal:3") + ","
                        + spot(3, 44, "linkEx", "http://example.org/x", "") + "]}}", "ImageHotspot")
                .content(3, 3, 3, 1, "PAGE", "Target", "{\"text\":\"t\"}", "Page")
                .open().get();
        openMenu(a, 2);
        View page = page(a).getView();
        assertTrue(htmlOf((WebView) page.findViewById(R.id.text)).contains("<p>Look</p>"));
        ContainerAreeSensibiliView areas = (ContainerAreeSensibiliView) page.findViewById(R.id.containerAree);
        // Tap points are written in hotspot units and scaled by the areas' width over 64, the
        // right edge of the last spot (44 + 20); e.g. x = 10 hits spot 1, 32 hits spot 2 and 54
        // hits spot 3.
        float scale = areas.getWidth() / 64f;
        View popup = page.findViewById(R.id.popup), go = page.findViewById(R.id.go_popup);

        tap(areas, 10 * scale, 10 * scale);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("Spot 1\n", Pages.text(popup));
        // A tooltip spot shows only its description, with no go button.
        assertEquals(View.GONE, go.getVisibility());

        // y = 40 lies below every spot, which are 20 units high, so the popup closes.
        tap(areas, 10 * scale, 40 * scale);
        assertEquals(View.GONE, popup.getVisibility());

        tap(areas, 54 * scale, 10 * scale);
        assertEquals("Spot 3\n", Pages.text(popup));
        // A linkEx spot opens its external URL in a view intent.
        go.performClick();
        Intent i = Device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://example.org/x", i.getDataString());

        tap(areas, 32 * scale, 10 * scale);
        assertEquals("Spot 2\n", Pages.text(popup));
        // A link spot with "internal:3" must navigate inside the app, to the page of menu 3.
        go.performClick();
        Device.runUntil(() -> false, 500);
        assertEquals("PageFragment 3/0", where(a));
    }
}
