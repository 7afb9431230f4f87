/*
 * Stand-in for the Android device that hosts the app under Robolectric (the host program, not rebuilt):
 * it gives the app a connected Wi-Fi, runs DownloaderService when the splash binds it, lets the main
 * looper and the app's threads run, and reads what the screen shows. Used by StartApp and the tests.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meta.movio.gestionepacchetto.DownloaderService;
import com.meta.movio.shared.PacchettoSharedPreference;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Static helpers drive the app under Robolectric. wifi sets the shadow Wi-Fi network, and
 * serveDownloader makes binding DownloaderService return its binder, so it must run before an
 * activity binds. runUntil advances the main looper 100 ms at a time, with short real sleeps for
 * other threads, until the condition holds or wall-clock time runs out. screenText walks visible
 * views for their text.
 */
public final class Device {

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Wi-Fi on or off: GestioneAggiornamenti checks for updates only on Wi-Fi. */
    public static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /** Creates DownloaderService and hands its binder to whoever binds it, as Android would. */
    public static DownloaderService serveDownloader() {
        DownloaderService service = Robolectric.buildService(DownloaderService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), DownloaderService.class), service.onBind(new Intent()));
        return service;
    }

    /** Points the update check at a server on this machine (the app's own saved check URL). */
    public static void updateServer(Activity activity, String checkUrl, String lastUpdate) {
        PacchettoSharedPreference.saveCheckUrl(activity, checkUrl);
        PacchettoSharedPreference.saveLastUpdate(activity, lastUpdate);
    }

    /** Lets time pass on the main looper while the app's threads work, until cond holds. */
    public static boolean runUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The texts of the visible views of an activity's window, one a line. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
