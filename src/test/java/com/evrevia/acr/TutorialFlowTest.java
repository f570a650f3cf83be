/*
 * Robolectric tests that walk the tutorial one stage at a time: each test seeds the stored stage
 * and flags through PrefsStore, builds one screen, clicks its buttons and checks the next started
 * intent and the stored values. The stage lives under "tutorialStage", read with -1 as the
 * default; the tests move through stages 0 to 8, and stage 8 goes with a completed tutorial and
 * MainActivity. The shadow application collects started activities and next() pops them oldest
 * first, so each assertNextScreen consumes exactly one start. Static caches and Build.MANUFACTURER
 * outlive a single test, so setUp clears the caches and tearDown restores the manufacturer.
 */
package com.evrevia.acr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evrevia.acr.helper.R;
import com.evrevia.acr.service.AnyCallListenerService;
import com.evrevia.acr.ui.activities.MainActivity;
import com.evrevia.acr.ui.activities.SplashScreenActivity;
import com.evrevia.acr.ui.activities.tutorial.TutorialAccessibility;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbDevOptions;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbPairingActivity;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbRecorder;
import com.evrevia.acr.ui.activities.tutorial.TutorialBatteryOptimization;
import com.evrevia.acr.ui.activities.tutorial.TutorialCustomPowerManagement;
import com.evrevia.acr.ui.activities.tutorial.TutorialPermissions;
import com.evrevia.acr.ui.activities.tutorial.TutorialWelcomeHowToUse;
import com.evrevia.acr.ui.components.TutorialButton;
import com.evrevia.acr.ui.components.WrapContentVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import unnamed.BaseTutorialActivity;
import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class TutorialFlowTest {
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS};

    private Application app;
    private PrefsStore prefs;
    /**
     * JUnit makes a new instance for each test, so this holds the value from before any test
     * changes it, and tearDown writes it back.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefsStore(app);
        // Both are cached for the life of the process.
        BaseTutorialActivity.batteryOptimizationCache = null;
        TutorialCustomPowerManagement.manufacturerTutorials = null;
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private long stage() {
        // The default comes first and the key second; -1 means no stage has been stored yet.
        return prefs.getLong(-1L, "tutorialStage");
    }

    private void setStage(long stage) {
        prefs.putLong(stage, "tutorialStage");
    }

    private void grantAll() {
        // Grants through the shadow application, so the app's own permission checks now see them
        // as granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    private static void click(Activity activity, int id) {
        // An id that is missing from this screen's layout gives null here, and the click then
        // throws NullPointerException.
        View view = activity.findViewById(id);
        // A TutorialButton passes its listener to the inner button.
        (view instanceof TutorialButton ? ((TutorialButton) view).button : view).performClick();
    }

    private Intent next() {
        // Removes and returns the oldest start not yet taken, or null when there is none; every
        // call consumes one start.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertNextScreen(Class<?> screen) {
        Intent intent = next();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private void enableAccessibility() {
        // Writes this service as the only entry in the enabled list, flattened as package/class;
        // any other enabled services are replaced.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AnyCallListenerService.class).flattenToString());
    }

    @Test
    public void launcherShowsWelcomeAndItsButtonMovesOn() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo entry = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The splash has to be the first launcher entry the package manager returns.
        assertEquals(SplashScreenActivity.class.getName(), entry.activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // The splash forwards on its own during setup and finishes itself without showing
        // anything.
        assertTrue(splash.isFinishing());
        assertNextScreen(TutorialWelcomeHowToUse.class);
        // Launching stores the stage as 0, where nothing was stored before (-1).
        assertEquals(0, stage());

        Activity welcome = Robolectric.buildActivity(TutorialWelcomeHowToUse.class).setup().get();
        // The welcome button moves the stage from 0 to 1 and starts the permissions screen.
        click(welcome, R.id.action_button);
        assertNextScreen(TutorialPermissions.class);
        assertEquals(1, stage());
    }

    @Test
    public void deniedPermissionGivesRationaleThatAsksAgainOrOpensSettings() {
        setStage(1);
        TutorialPermissions screen = Robolectric.buildActivity(TutorialPermissions.class).setup().get();
        // At stage 1 with no permission granted, the screen stays open.
        assertFalse(screen.isFinishing());
        click(screen, R.id.action_button);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Code 10 is the request code the screen uses; the tests pass it back so
        // onRequestPermissionsResult treats the result as its own.
        assertEquals(10, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // Robolectric also records the system permission dialog as a started activity; it has to
        // be popped here so that the next next() returns the settings intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        // Every entry is set to PERMISSION_DENIED (-1), one for each permission requested.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // "Don't ask again": only the app's settings screen can grant.
        screen.onRequestPermissionsResult(10, request.requestedPermissions, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the user must press a button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app.getText(R.string.enable_permissions_rationale_required).toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button handling runs through a message on the main looper, so the looper
        // has to be idled before the settings start is queued.
        ShadowLooper.idleMainLooper();
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package URI makes settings open this app's own details page.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());

        // The system may still ask: the button requests again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        screen.onRequestPermissionsResult(10, request.requestedPermissions, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A new request object proves that the button called requestPermissions again instead of
        // opening settings.
        assertTrue(request != shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void grantedPermissionsRestartTheFlowPastThem() {
        setStage(1);
        TutorialPermissions screen = Robolectric.buildActivity(TutorialPermissions.class).setup().get();
        grantAll();
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        int[] granted = new int[PERMISSIONS.length];
        screen.onRequestPermissionsResult(10, PERMISSIONS, granted);
        // No VoIP app is installed, so the accessibility stage shows its no-VoIP notice.
        assertNextScreen(TutorialAccessibility.class);
        // Granting moves the stage from 1 to 2.
        assertEquals(2, stage());
    }

    @Test
    public void accessibilityButtonsOpenSettingsAndEnablingMovesOn() {
        // With this flag the screen shows the accessibility steps and the video; without it, as in
        // noVoipNoticeStaysUntilItsButton, there is no video view.
        prefs.putBoolean("ignoreVoipCheck", true);
        setStage(2);
        ActivityController<TutorialAccessibility> controller = Robolectric.buildActivity(TutorialAccessibility.class).setup();
        TutorialAccessibility screen = controller.get();
        // The service is not enabled yet, so the screen stays.
        assertFalse(screen.isFinishing());

        click(screen, R.id.goto_apps);
        ShadowActivity.IntentForResult apps = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, apps.intent.getAction());
        // Both settings screens start for a result with request code 0.
        assertEquals(0, apps.requestCode);
        click(screen, R.id.goto_accessibility);
        ShadowActivity.IntentForResult a11y = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, a11y.intent.getAction());
        assertEquals(0, a11y.requestCode);

        // The video loops and shows once prepared.
        WrapContentVideoView video = screen.findViewById(R.id.video);
        MediaPlayer player = new MediaPlayer();
        // Fires the prepared listener that the screen set on the video view by hand, with a new
        // player; the screen must switch looping on.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        // Runs main-looper work posted for up to one second, after which the view must be fully
        // opaque.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1f, video.getAlpha(), 0f);

        enableAccessibility();
        // Stop then restart runs the same callbacks as coming back from settings; the screen
        // checks again, finds the service enabled and moves on.
        controller.stop().restart();
        Intent intent = next();
        assertEquals(TutorialAdbRecorder.class.getName(), intent.getComponent().getClassName());
        // The next screen starts with FLAG_ACTIVITY_CLEAR_TASK set, so the tutorial screens before
        // it are cleared from the task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void noVoipNoticeStaysUntilItsButton() {
        setStage(2);
        ActivityController<TutorialAccessibility> controller = Robolectric.buildActivity(TutorialAccessibility.class).setup();
        TutorialAccessibility screen = controller.get();
        // The no-VoIP notice has no video view.
        assertNull(screen.findViewById(R.id.video));
        controller.stop().restart();
        // Coming back with nothing changed starts nothing; only the notice's button moves on.
        assertNull(next());

        click(screen, R.id.action_button);
        assertNextScreen(TutorialAdbRecorder.class);
        // The button moves the stage from 2 to 3.
        assertEquals(3, stage());
    }

    @Test
    public void noVoipNoticeWithAdbRecorderChosenLeadsHome() {
        // Finished tutorial, every permission, the ADB recorder chosen, no VoIP app, the service off.
        grantAll();
        setStage(8);
        // 1 means the ADB recorder was chosen, 0 means it was skipped and -1 means no choice yet,
        // as the enable and skip tests show.
        prefs.putLong(1L, "useAdbRecorderChoice");
        Activity notice = Robolectric.buildActivity(TutorialAccessibility.class).setup().get();
        click(notice, R.id.action_button);
        // With the recorder chosen and developer options off, the ADB stages are the first
        // requirement still unmet.
        assertNextScreen(TutorialAdbDevOptions.class);

        // Skipping stores 0 for the choice, after which every requirement is met.
        click(Robolectric.buildActivity(TutorialAdbDevOptions.class).setup().get(), R.id.action_skip);
        assertNextScreen(MainActivity.class);
    }

    @Test
    public void adbRecorderEnableAndSkipStoreTheChoice() {
        setStage(3);
        Activity screen = Robolectric.buildActivity(TutorialAdbRecorder.class).setup().get();
        click(screen, R.id.action_enable);
        // Enable stores 1.
        assertEquals(1, prefs.getLong(-1L, "useAdbRecorderChoice"));
        assertNextScreen(TutorialAdbDevOptions.class);

        setStage(3);
        // Resets the choice to -1, so the 0 read back afterwards can only come from the skip
        // click.
        prefs.putLong(-1L, "useAdbRecorderChoice");
        screen = Robolectric.buildActivity(TutorialAdbRecorder.class).setup().get();
        click(screen, R.id.action_skip);
        assertEquals(0, prefs.getLong(-1L, "useAdbRecorderChoice"));
        // Without the recorder the ADB stages are passed by.
        assertFalse(TutorialAdbDevOptions.class.getName().equals(next().getComponent().getClassName()));
        // Stages 4 and 5, developer options and pairing, are passed by, so the stage ends up at 6
        // or later.
        assertTrue(stage() >= 6);
    }

    @Test
    public void devOptionsOpensAboutPhoneOrSkipsToHome() {
        grantAll();
        setStage(4);
        prefs.putLong(1L, "useAdbRecorderChoice");
        Activity screen = Robolectric.buildActivity(TutorialAdbDevOptions.class).setup().get();
        assertFalse(screen.isFinishing());
        click(screen, R.id.action_button);
        // The main button opens the About phone screen through ACTION_DEVICE_INFO_SETTINGS and
        // stores nothing.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, next().getAction());

        click(screen, R.id.action_skip);
        assertEquals(0, prefs.getLong(-1L, "useAdbRecorderChoice"));
        // Every requirement is met now, so the flow ends on the home screen.
        assertNextScreen(MainActivity.class);
    }

    @Test
    public void devOptionsAlreadyOnIsSkipped() {
        setStage(4);
        prefs.putLong(1L, "useAdbRecorderChoice");
        // With developer options already on, stage 4 counts as met, so the screen finishes during
        // setup and forwards to pairing.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Activity screen = Robolectric.buildActivity(TutorialAdbDevOptions.class).setup().get();
        assertTrue(screen.isFinishing());
        assertNextScreen(TutorialAdbPairingActivity.class);
    }

    @Test
    public void pairingOpensWirelessDebuggingOrSkipsToHome() {
        grantAll();
        setStage(5);
        prefs.putLong(1L, "useAdbRecorderChoice");
        Activity screen = Robolectric.buildActivity(TutorialAdbPairingActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        // On the SDK the test runs on, the pairing button is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_button).getVisibility());
        click(screen, R.id.action_button);
        // The target is an explicit activity in the system Settings app, checked by its class name
        // only.
        assertEquals("com.android.settings.Settings$WirelessDebuggingActivity", next().getComponent().getClassName());

        click(screen, R.id.action_skip);
        // Skipping here also clears the choice to 0; with every permission granted, the flow then
        // ends on home.
        assertEquals(0, prefs.getLong(-1L, "useAdbRecorderChoice"));
        assertNextScreen(MainActivity.class);
    }

    @Test
    public void customPowerManagementOpensVendorScreen() {
        // The manufacturer value picks which power-management tutorial the screen loads; tearDown
        // restores it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ComponentName vendor = new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
        // Registers the vendor activity, so the package manager resolves it as installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(vendor);
        setStage(6);
        ActivityController<TutorialCustomPowerManagement> controller = Robolectric.buildActivity(TutorialCustomPowerManagement.class).setup();
        TutorialCustomPowerManagement screen = controller.get();
        assertFalse(screen.isFinishing());
        // The title is that manufacturer's first tutorial string.
        assertEquals(app.getString(R.string.tutorial_4_cpm_xiaomi_0), ((TextView) screen.findViewById(R.id.title)).getText().toString());

        click(screen, R.id.action_button);
        Intent intent = next();
        assertEquals(vendor, intent.getComponent());
        // The vendor screen receives this app's package in the "package_name" extra.
        assertEquals(app.getPackageName(), intent.getStringExtra("package_name"));
        // The click marks the step as done before the vendor screen comes back.
        assertTrue(prefs.sharedPrefs.getBoolean("tutorialCustomPMDone", false));

        // Back from the vendor screen, the step is done.
        controller.stop().restart();
        // With the step marked done, the screen finishes when it restarts.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void batteryOptimizationRequestsTheExemption() {
        grantAll();
        setStage(7);
        // 0 means no ADB recorder, so the ADB stages are not required.
        prefs.putLong(0L, "useAdbRecorderChoice");
        Intent request = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.RequestIgnoreBatteryOptimizations";
        // The exemption request resolves only to a registered activity; the test registers one for
        // this exact action and package URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(request, info);

        ActivityController<TutorialBatteryOptimization> controller = Robolectric.buildActivity(TutorialBatteryOptimization.class).setup();
        assertFalse(controller.get().isFinishing());
        click(controller.get(), R.id.action_button);
        Intent started = next();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started.getAction());
        // The request carries the same package URI that was registered.
        assertEquals(request.getData(), started.getData());

        // The shadow PowerManager now reports this package as exempt from battery optimization.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Pause then resume makes the screen check again on resume; it finds the exemption and
        // goes home.
        controller.pause().resume();
        assertNextScreen(MainActivity.class);
    }

    @Test
    public void metStagesAreSkippedAndLostRequirementsSendBack() {
        // Fresh install: not finished, and the stage is written as 0.
        assertFalse(BaseTutorialActivity.isTutorialCompleted(app));
        assertEquals(0, stage());

        grantAll();
        prefs.putLong(0L, "useAdbRecorderChoice");
        // Marks the no-VoIP notice as seen, so stage 2 counts as met without the accessibility
        // service.
        prefs.putBoolean("tutorialNoVoipDone", true);
        setStage(1);
        // Starting from stage 1 with every requirement met, the splash skips every stage and
        // stores 8.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertNextScreen(MainActivity.class);
        assertEquals(8, stage());
        assertTrue(BaseTutorialActivity.isTutorialCompleted(app));

        // A permission taken back after its stage sends the user to it again.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertNextScreen(TutorialPermissions.class);
    }
}
