/*
 * The start command's host (see README): runs the app in Robolectric as a device would, against the
 * update server stand-in serving stubs/sample, and prints what the screen shows at each step.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.meta.movio.MainActivity;
import com.meta.movio.splashscreen.view.SplashScreenActivity;

import it.evvobex.movio.greek_coins.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.UpdateServer;

/**
 * Starts an UpdateServer on the port and last path segment of database_update_baseurl, then waits
 * up to two minutes for the splash to start an activity. It then builds MainActivity from that
 * intent, lets it run three seconds, prints screen text whenever it changes and draws the window
 * to target/screen.png. The server is stopped even on failure.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private String shown = "";
    private Intent started;

    @Test
    public void start() throws Exception {
        // Native graphics caches its Java class references on first use, from whichever thread comes
        // first, and is not safe when several do at once: the app's image threads would, and abort
        // the JVM ("Class not found: java/nio/FloatBuffer"). Decoding one file here does it first.
        BitmapFactory.decodeFile("stubs/sample/media/owl.png");
        Uri base = Uri.parse(Device.app().getString(R.string.database_update_baseurl));
        UpdateServer server = new UpdateServer(new File("stubs/sample"), base.getPort(), base.getLastPathSegment());
        System.out.println("update server: " + server.getBaseUrl() + " serving stubs/sample");
        try {
            Device.wifi(true);
            Device.serveDownloader();
            final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            boolean reached = Device.runUntil(() -> {
                show("splash", splash);
                started = Device.nextStartedActivity();
                return started != null;
            }, 120000);
            if (!reached) {
                show("splash", splash);
                System.out.println("the splash did not start MainActivity");
                return;
            }
            System.out.println("intent: " + started);
            Activity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
            Device.runUntil(() -> false, 3000);
            show("MainActivity", main);
            png(main, new File("target/screen.png"));
        } finally {
            server.stop();
        }
    }

    private void show(String who, Activity activity) {
        String text = Device.screenText(activity);
        if (!text.equals(shown))
            System.out.println("---- " + who + " shows:\n" + text);
        shown = text;
    }

    private static void png(Activity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen drawn to " + file);
        } catch (Throwable t) {
            System.out.println("no PNG of the screen: " + t);
        }
    }
}
