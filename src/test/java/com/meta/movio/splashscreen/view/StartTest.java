/*
 * Robolectric tests of the splash start against a local UpdateServer. serve writes a package into
 * a temporary folder and returns its check URL; launch sets wifi and the downloader on the Device
 * stub, points the new SplashScreenActivity at that URL and only then calls setup, so the first
 * check already uses it. Tests poll with Device.runUntil, with caps of up to 90 seconds, for a
 * started activity, a dialog or a fragment. They then check the unpacked files under the content
 * folder and the values saved in PacchettoSharedPreference. The @After method stops whatever
 * server a test left running.
 */
package com.meta.movio.splashscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.meta.movio.MainActivity;
import com.meta.movio.shared.PacchettoSharedPreference;

import it.evvobex.movio.greek_coins.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Device;
import stubs.server.UpdateServer;

/** The start: update check, download, unzip, language choice, MainActivity; and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Each language entry names its database file, code and label; serve reads the file value back
     * out of this text.
     */
    private static final String EN = "{\"file\":\"content_en.db\",\"code\":\"en\",\"label\":\"English\"}";
    private static final String IT = "{\"file\":\"content_it.db\",\"code\":\"it\",\"label\":\"Italiano\"}";
    /**
     * One HOMEPAGE row is enough for a package the app can open; every language gets the same SQL.
     */
    private static final String SQL = "CREATE TABLE mobilecontents_tbl (content_id INTEGER PRIMARY KEY, content_menuId INTEGER,"
            + " content_documentId INTEGER, content_parent INTEGER, content_type TEXT, content_title TEXT,"
            + " content_content TEXT, content_pageType TEXT);\n"
            + "INSERT INTO mobilecontents_tbl VALUES (1, 1, 1, 0, 'HOMEPAGE', 'Home', '{\"title\":\"Home\"}', 'Home');\n";

    /**
     * Set by serve and stopped after each test; a test that stops it early sets it to null.
     */
    private UpdateServer server;

    @After
    public void stop() {
        // The null check covers tests that stopped the server themselves, as the no-server test
        // does.
        if (server != null)
            server.stop();
    }

    /** Serves a package made here: the languages file, each language's SQL, one image. */
    private String serve(String... languages) throws Exception {
        File folder = Files.createTempDirectory("package").toFile();
        StringBuilder json = new StringBuilder();
        for (String language : languages) {
            // The first entry opens the array and later ones are prefixed with a comma: EN then IT
            // gives [EN,IT after the loop, and the closing bracket is added when the file is
            // written.
            json.append(json.length() == 0 ? "[" : ",").append(language);
            // Keeps only the file value, so EN gives content_en.db and the SQL is written as
            // content_en.db.sql.
            String file = language.replaceAll(".*\"file\":\"([^\"]+)\".*", "$1");
            Files.write(new File(folder, file + ".sql").toPath(), SQL.getBytes("UTF-8"));
        }
        Files.write(new File(folder, "languages.json").toPath(), (json + "]").getBytes("UTF-8"));
        // The 3-byte image is what firstStartDownloadsUnzipsAndStartsMainActivity later expects at
        // media/a.png.
        new File(folder, "media").mkdir();
        Files.write(new File(folder, "media/a.png").toPath(), new byte[] {1, 2, 3});
        server = new UpdateServer(folder, 0, "greek_coins");
        return server.getCheckUrl();
    }

    private ActivityController<SplashScreenActivity> launch(String checkUrl, boolean wifi) {
        // Wifi and the downloader are set up before the activity exists, so its first network
        // check sees them.
        Device.wifi(wifi);
        Device.serveDownloader();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class);
        // Must come between buildActivity and setup: the activity needs the check URL before its
        // creation runs.
        Device.updateServer(splash.get(), checkUrl, "0");
        return splash.setup();
    }

    private static File packageFile(String name) {
        // Resolves a name under the app's content folder; an empty name gives the folder itself,
        // which packagePresentAndServerUpdatedAsksToUpdate creates.
        return new File(new File(Device.app().getFilesDir(), Device.app().getString(R.string.content_main_folder)), name);
    }

    @Test
    public void firstStartDownloadsUnzipsAndStartsMainActivity() throws Exception {
        SplashScreenActivity splash = launch(serve(EN), true).get();
        // A one-element array lets the lambda store the started Intent, since a lambda can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        assertTrue(Device.runUntil(() -> (started[0] = Device.nextStartedActivity()) != null, 90000));

        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(packageFile("content_en.db").length() > 0);
        assertEquals(3, packageFile("media/a.png").length());
        // The only language offered is saved as the pick without asking, along with the check URL
        // it came from.
        assertEquals("en", PacchettoSharedPreference.getDatabaseInformation(splash).getLocale());
        assertEquals(server.getCheckUrl(), PacchettoSharedPreference.getCheckUrl(splash));
    }

    @Test
    public void twoLanguagesAskAndSaveThePick() throws Exception {
        SplashScreenActivity splash = launch(serve(EN, IT), true).get();
        // The splash shows its content as a fragment in android.R.id.content, and the language
        // dialog is a child fragment of it tagged "dialog".
        Fragment fragment = splash.getSupportFragmentManager().findFragmentById(android.R.id.content);
        final LanguageSelectionDialog[] dialog = new LanguageSelectionDialog[1];
        assertTrue(Device.runUntil(() -> (dialog[0] = (LanguageSelectionDialog) fragment.getChildFragmentManager().findFragmentByTag("dialog")) != null, 90000));
        ListView list = (ListView) dialog[0].getView().findViewById(R.id.language_list);
        assertEquals(2, list.getCount());
        assertEquals("Italiano", list.getItemAtPosition(1));

        // Position 1 is Italiano, so the saved locale must become it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Device.runUntil(() -> false, 500);

        assertEquals("it", PacchettoSharedPreference.getDatabaseInformation(splash).getLocale());
        assertEquals(MainActivity.class.getName(), Device.nextStartedActivity().getComponent().getClassName());
        // Calling init again drops the saved language, so the next start would ask again.
        PacchettoSharedPreference.init(splash);
        assertNull("init clears the pick", PacchettoSharedPreference.getDatabaseInformation(splash));
    }

    @Test
    public void aFileThatIsNoArchiveIsSavedWhereAsked() throws Exception {
        String checkUrl = serve(EN);
        File dest = new File(Device.app().getFilesDir(), "check.json");
        // Uses the downloader on its own with the check URL: a response that is not an archive is
        // stored as is at the given path.
        Device.serveDownloader().startDownload(checkUrl, dest.getPath());
        assertTrue(Device.runUntil(() -> dest.isFile() && dest.length() > 0, 10000));
        // The check response is JSON carrying a lastUpdate field.
        assertTrue(new String(Files.readAllBytes(dest.toPath()), "UTF-8").contains("lastUpdate"));
    }

    @Test
    public void noPackageAndNoServerOrNoWifiShowTheClosingDialog() throws Exception {
        String checkUrl = serve(EN);
        // With the server gone, the URL cannot be reached, so the splash has neither a package nor
        // an update to fetch.
        server.stop();
        server = null;
        // Both wifi on and wifi off must end in the same closing dialog.
        for (boolean wifi : new boolean[] {true, false}) {
            SplashScreenActivity splash = launch(checkUrl, wifi).get();
            assertTrue(Device.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 90000));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(splash.getString(R.string.dialog_download_pacchetto_fallito_message),
                    shadowMessage(dialog));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Gives the button's click time to run before checking that the activity is finishing.
            Device.runUntil(() -> false, 200);
            assertTrue(splash.isFinishing());
            // Without this reset the next iteration would find this dialog at once and not wait
            // for its own.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void packagePresentAndServerUpdatedAsksToUpdate() throws Exception {
        String checkUrl = serve(EN);
        // Writing languages.json into the content folder makes the package count as present, so
        // the served package is offered as an update.
        packageFile("").mkdirs();
        Files.write(packageFile("languages.json").toPath(), ("[" + EN + "]").getBytes("UTF-8"));
        launch(checkUrl, true);

        assertTrue(Device.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 90000));
        // A negative button means the user is asked and can decline, rather than only being
        // informed.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(shadowMessage(ShadowAlertDialog.getLatestAlertDialog()).contains("aggiornamento"));
    }

    private static String shadowMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
