package com.evrevia.acr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.evrevia.acr.helper.R;
import com.evrevia.acr.ui.activities.MainActivity;
import com.evrevia.acr.ui.activities.OssLicensesActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.PrefsStore;
import unnamed.RecordEntry;
import unnamed.RecordStore;
import unnamed.SharedFile;
import unnamed.UpdateCheckTask;
import unnamed.UpdateListener;
import unnamed.UpdaterPreferences;

/**
 * The home screen after a finished tutorial, its update check against a description served from
 * this machine, and the licences screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String COMPANION = "com.evrevia.acr";

    private Application app;
    private PrefsStore prefs;
    private HttpServer server;
    private volatile String served;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefsStore(app);
        // Tutorial done, every permission granted, the ADB recorder declined.
        prefs.putLong(8, "tutorialStage");
        prefs.putLong(0, "useAdbRecorderChoice");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    private void installCompanion(String version) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = COMPANION;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = COMPANION;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(COMPANION, COMPANION + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Serves the update description and points the remote flag common_updateUrl at it. */
    private void serveUpdates(String description) throws Exception {
        served = description;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.json", exchange -> {
            hits.incrementAndGet();
            byte[] body = served.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        app.getSharedPreferences("remote_flags", 0).edit().putString("common_updateUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/update.json").commit();
    }

    /** The check runs off the main thread; its result comes back through the main looper. */
    private static AlertDialog awaitDialog(Dialog previous) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != previous && d.isShowing()) return (AlertDialog) d;
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog shown");
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void companionStatusAndOneTimeSetupDialog() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertEquals(a.getString(R.string.text_cacr_no_installation), text(a, R.id.cacr_status));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cacr_install).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cacr_open).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + COMPANION
                + "&referrer=utm_source%3Dhelper"), click(a, R.id.cacr_install).getData());

        // Installed while the home screen is away: the status changes on resume.
        c.pause();
        installCompanion("5.2");
        c.resume();
        assertEquals("Call recorder installed, version 5.2", text(a, R.id.cacr_status));
        assertEquals(View.GONE, a.findViewById(R.id.cacr_install).getVisibility());
        assertEquals(COMPANION, click(a, R.id.cacr_open).getComponent().getPackageName());

        // The setup prompt was due on the first start only, so a later start does not offer it;
        // a fresh tutorial end with the companion installed does, once.
        start();
        assertNull(ShadowDialog.getLatestDialog());
        prefs.putLong(0, "onTutorialFinished");
        a = start();
        AlertDialog setup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.text_setup_complete), message(setup));
        setup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(COMPANION, shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        start();
        assertSame(setup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pendingRecordFilesShowShareSendAndDelete() throws Exception {
        installCompanion("5.2");
        prefs.putLong(1, "onTutorialFinished");
        MainActivity a = start();
        assertEquals(a.getString(R.string.text_records_ok), text(a, R.id.records_status));
        assertEquals(View.GONE, a.findViewById(R.id.records_actions).getVisibility());

        List<File> files = new ArrayList<>();
        for (String tag : new String[] {"a.m4a", "b.m4a", "c.m4a"}) {
            File f = SharedFile.open(app, tag).file;
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(1);
            }
            files.add(f);
            RecordEntry entry = new RecordEntry();
            entry.tag = tag;
            RecordStore.save(app, "priv-" + tag, entry);
        }
        // RecordStore's "onUnsentChanged" refreshes the screen in front.
        ShadowLooper.idleMainLooper();
        assertEquals("3 record files are waiting to be sent", text(a, R.id.records_status));
        assertEquals(View.VISIBLE, a.findViewById(R.id.records_actions).getVisibility());

        Intent share = click(a, R.id.records_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        assertEquals("content", uris.get(0).getScheme());

        shadowOf(app).clearBroadcastIntents();
        click(a, R.id.records_send);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(3, sent.size());
        assertEquals(COMPANION, sent.get(0).getPackage());
        assertTrue(files.contains(new File(sent.get(0).getStringExtra("path"))));

        click(a, R.id.records_delete);
        assertTrue(RecordStore.loadRecords(app).isEmpty());
        for (File f : files) assertFalse(f.exists());
        assertEquals(a.getString(R.string.text_records_ok), text(a, R.id.records_status));
    }

    @Test
    public void buttonsFireTheirActions() {
        prefs.putLong(1, "onTutorialFinished");
        MainActivity a = start();
        assertEquals("Build 1.0.32", text(a, R.id.version));

        Intent mail = click(a, R.id.button_contact_us);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@callrecorder.example", mail.getDataString());
        assertEquals("https://callrecorder.example/terms.html", click(a, R.id.button_tos).getDataString());
        assertEquals("https://callrecorder.example/privacy.html", click(a, R.id.button_pp).getDataString());
        assertEquals(OssLicensesActivity.class.getName(), click(a, R.id.button_oss_licenses).getComponent().getClassName());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, click(a, R.id.button_goto_accessibility).getAction());
        Intent settings = click(a, R.id.button_goto_settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // The ADB recorder is supported on this API level, so its toggle shows the stored choice.
        SwitchCompat toggle = a.findViewById(R.id.adbrec_toggle);
        assertEquals(View.VISIBLE, a.findViewById(R.id.adbrec_section).getVisibility());
        assertFalse(toggle.isChecked());
        toggle.setChecked(true);
        assertEquals(1L, prefs.getLong(-1, "useAdbRecorderChoice"));
    }

    @Test
    public void updateCheckShowsUpdateThenNoUpdate() throws Exception {
        prefs.putLong(1, "onTutorialFinished");
        serveUpdates("{\"latestVersion\": \"1.0.33\", \"url\": \"https://callrecorder.example/helper.apk\"}");

        // The automatic check on start finds 1.0.33 newer than the installed 1.0.32 (the manifest's build).
        MainActivity a = start();
        AlertDialog update = awaitDialog(null);
        assertEquals("Version 1.0.33 is available.", message(update));
        update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.sharedPrefs.getBoolean("disableAutoUpdate", false));

        // The manual check runs anyway, without "don't show again"; its update button opens the link.
        a.findViewById(R.id.button_update).performClick();
        update = awaitDialog(update);
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://callrecorder.example/helper.apk", shadowOf(a).getNextStartedActivity().getDataString());

        served = "{\"latestVersion\": \"1.0.32\", \"url\": \"https://callrecorder.example/helper.apk\"}";
        a.findViewById(R.id.button_update).performClick();
        AlertDialog none = awaitDialog(update);
        assertEquals("You have the latest version of Call Recorder Helper.", message(none));

        // A description without a version fails in the background and shows nothing.
        served = "{}";
        a.findViewById(R.id.button_update).performClick();
        for (int i = 0; i < 500 && hits.get() < 4; i++) Thread.sleep(10);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(4, hits.get());
        assertSame(none, ShadowDialog.getLatestDialog());
    }

    @Test
    public void malformedUpdateUrlFailsBeforeFetching() {
        prefs.putLong(1, "onTutorialFinished");
        app.getSharedPreferences("remote_flags", 0).edit().putString("common_updateUrl", "no url").commit();
        MainActivity a = start();
        // The manual check fails too; MainActivity swallows the failure and stays up.
        a.findViewById(R.id.button_update).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());

        UpdateCheckTask task = new UpdateCheckTask();
        task.source = 6;
        task.url = "no url";
        task.contextRef = new WeakReference<>(a);
        task.listener = new UpdateListener(null);
        task.settings = new UpdaterPreferences(a);
        task.userInitiated = true;
        assertThrows(IllegalArgumentException.class, task::execute);
    }

    @Test
    public void ossLicencesShowsAssetAndUpArrowCloses() throws Exception {
        ActivityController<OssLicensesActivity> c = Robolectric.buildActivity(OssLicensesActivity.class).setup();
        OssLicensesActivity a = c.get();
        WebView web = a.findViewById(R.id.oss_webview);
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(web).getLastLoadedUrl());
        a.getAssets().open("open_source_licenses.html").close();
        ActionBar bar = a.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }
}
