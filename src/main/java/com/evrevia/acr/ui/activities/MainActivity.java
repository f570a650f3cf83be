/*
 * Runs the helper app's main screen. onCreate gives each button a listener object, picked by an
 * integer action code or a target address, and shows the adb-recorder toggle section only on
 * devices where DeviceFeatureGate allows it. onStart first hands control to the tutorial flow.
 * Only when that returns false does it run an automatic update check and, once, offer to open an
 * installed companion package. onResume refreshes the companion status and the records panel, then
 * registers statusReceiver for "onUnsentChanged" local broadcasts, and onPause unregisters it, so
 * those broadcasts reach the screen only while it is in the foreground.
 */
package com.evrevia.acr.ui.activities;

import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrevia.acr.helper.R;

import java.util.HashMap;

import unnamed.AdbRecorderChannel;
import unnamed.AdbToggleListener;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BaseTutorialActivity;
import unnamed.ContactUsListener;
import unnamed.DeviceFeatureGate;
import unnamed.GoToMainListener;
import unnamed.MainActionListener;
import unnamed.PrefsStore;
import unnamed.RecordStore;
import unnamed.RecordsListener;
import unnamed.StateReceiver;
import unnamed.StringUtils;
import unnamed.UpdateCallback;
import unnamed.UpdateChecker;
import unnamed.UpdaterPreferences;
import unnamed.UrlOpenListener;

public class MainActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Built once in onCreate and then registered and unregistered by the onResume and onPause
     * pair; both calls must get this same instance, or the unregister call would not find the
     * registered receiver.
     */
    public StateReceiver statusReceiver;
    /**
     * Set in onCreate before anything reads it; the adb toggle setup and the first-run check in
     * onStart both depend on it.
     */
    public PrefsStore prefs;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new PrefsStore(this);

        setContentView(R.layout.activity_main);
        // The toolbar must be installed here so that getSupportBar returns it; the setTitle
        // override below relies on that to forward titles.
        setSupportToolbar((Toolbar) findViewById(R.id.toolbar));
        
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        
        // Each button lookup is null-checked, so a layout that leaves out a button still loads
        // without a NullPointerException.
        Button btnContactUs = findViewById(R.id.button_contact_us);
        if (btnContactUs != null) {
            btnContactUs.setOnClickListener(new ContactUsListener(this));
        }
        
        Button btnUpdate = findViewById(R.id.button_update);
        if (btnUpdate != null) {
            // The integer tells MainActionListener which action to run; codes 0 to 5 are each used
            // by exactly one button on this screen.
            btnUpdate.setOnClickListener(new MainActionListener(this, 1));
        }
        
        Button btnTos = findViewById(R.id.button_tos);
        if (btnTos != null) {
            btnTos.setOnClickListener(new UrlOpenListener(this, "https://callrecorder.example/terms.html"));
        }
        
        Button btnPp = findViewById(R.id.button_pp);
        if (btnPp != null) {
            btnPp.setOnClickListener(new UrlOpenListener(this, "https://callrecorder.example/privacy.html"));
        }

        // The store address is built from the first entry of AppConstants.packageNames, so the
        // order of that array decides which package is offered for install; the referrer part is
        // already URL-encoded.
        final String cacrPlayUrl = StringUtils.join("https://play.google.com/store/apps/details?id=",
                AppConstants.packageNames[0], "&referrer=utm_source%3Dhelper");
        Button btnCacrInstall = findViewById(R.id.cacr_install);
        if (btnCacrInstall != null) {
            btnCacrInstall.setOnClickListener(new UrlOpenListener(this, cacrPlayUrl));
        }
        
        Button btnOssLicenses = findViewById(R.id.button_oss_licenses);
        if (btnOssLicenses != null) {
            btnOssLicenses.setOnClickListener(new MainActionListener(this, 2));
        }
        
        Button btnCacrOpen = findViewById(R.id.cacr_open);
        if (btnCacrOpen != null) {
            btnCacrOpen.setOnClickListener(new MainActionListener(this, 3));
        }

        Button btnGotoA11y = findViewById(R.id.button_goto_accessibility);
        if (btnGotoA11y != null) {
            btnGotoA11y.setOnClickListener(new MainActionListener(this, 4));
        }

        Button btnGotoSettings = findViewById(R.id.button_goto_settings);
        if (btnGotoSettings != null) {
            btnGotoSettings.setOnClickListener(new MainActionListener(this, 5));
        }

        View adbSection = findViewById(R.id.adbrec_section);
        final SwitchCompat adbToggle = findViewById(R.id.adbrec_toggle);
        if (adbSection != null && adbToggle != null) {
            if (DeviceFeatureGate.isAdbRecorderSupported(this)) {
                adbSection.setVisibility(View.VISIBLE);
                // The saved choice is applied before the listener is attached, so setting the
                // initial state does not fire AdbToggleListener.
                adbToggle.setChecked(AdbRecorderChannel.isAdbRecorderChosen(prefs));
                adbToggle.setOnCheckedChangeListener(new AdbToggleListener(this));
            } else {
                adbSection.setVisibility(View.GONE);
            }
        }

        // Unlike the buttons, this view is not null-checked, so the layout must contain
        // R.id.version.
        TextView version = findViewById(R.id.version);
        version.setText("Build 1.0.32");

        statusReceiver = new StateReceiver(3, this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // ACR companion app status
        TextView tvCacrStatus = findViewById(R.id.cacr_status);
        Button btnCacrInstall = findViewById(R.id.cacr_install);
        Button btnCacrOpen = findViewById(R.id.cacr_open);

        // The first package in AppConstants.packageNames that resolves wins. A
        // NameNotFoundException leaves cacrVersion null and the loop goes on, and a package whose
        // versionName is null also counts as not installed.
        String cacrVersion = null;
        for (String pkg : AppConstants.packageNames) {
            try {
                cacrVersion = getPackageManager().getPackageInfo(pkg, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (cacrVersion != null) break;
        }

        // Exactly one of the install and open buttons is visible: install when no package was
        // found, open otherwise.
        btnCacrInstall.setVisibility(cacrVersion == null ? View.VISIBLE : View.GONE);
        btnCacrOpen.setVisibility(cacrVersion != null ? View.VISIBLE : View.GONE);

        if (cacrVersion == null) {
            tvCacrStatus.setText(R.string.text_cacr_no_installation);
        } else {
            tvCacrStatus.setText(getString(R.string.text_cacr_installed_fmt, cacrVersion));
        }

        // Rebuilt on every resume, so the record count reflects files that changed while the
        // screen was away.
        updateRecordsUi();

        // The filter action must match the string the sender broadcasts, or statusReceiver never
        // fires.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,
                new IntentFilter("onUnsentChanged"));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // When startTutorialFlow returns true, nothing else in this method runs.
        if (!BaseTutorialActivity.startTutorialFlow(this)) {
            // false marks an automatic check, which checkForUpdates skips when the
            // disableAutoUpdate preference is set.
            checkForUpdates(false);

            // A stored value of 0 means this first-run offer has not been made yet.
            if (prefs.getLong(0L, "onTutorialFinished") == 0L) {
                for (String pkg : AppConstants.packageNames) {
                    String version = null;
                    try {
                        PackageInfo pi = getPackageManager().getPackageInfo(pkg, 0);
                        version = pi.versionName;
                    } catch (PackageManager.NameNotFoundException e) {}

                    if (version == null) {
                        continue;
                    }

                    final String packageName = pkg;

                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    // The message and negative button are set straight on the builder's P fields;
                    // the Cancel button gets no listener of its own.
                    AlertParams params = builder.P;
                    params.message = params.context.getText(R.string.text_setup_complete);
                    builder.setPositiveButton(R.string.btn_go_to_main, new GoToMainListener(this, packageName));
                    params.negativeButtonText = params.context.getText(R.string.btn_cancel);
                    params.negativeButtonListener = null;
                    builder.create().show();

                    // Only the first installed package gets a dialog.
                    break;
                }

                // The timestamp is stored even when no package was found, so the offer is
                // attempted once and is not retried on later starts.
                prefs.putLong(System.currentTimeMillis(), "onTutorialFinished");
            }
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        // getSupportBar can be null when no toolbar has been installed, so the title then goes
        // only to the window.
        if (getSupportBar() != null) {
            getSupportBar().setTitle(title);
        }
    }

    /**
     * notify true means the user asked for the check: the disableAutoUpdate preference is ignored,
     * forceCheck is set and the "don't show again" button is removed. Any exception from start()
     * is swallowed, so a failed check leaves the screen running.
     */
    public final void checkForUpdates(boolean notify) {
        Integer showEvery = 1;
        PrefsStore prefsStore = new PrefsStore(this);

        if (!notify && prefsStore.sharedPrefs.getBoolean("disableAutoUpdate", false)) {
            return;
        }

        // DeviceFeatureGate is initialised here before getStringFlag reads the update address from
        // it.
        DeviceFeatureGate.initialize(this);
        String updateUrl = DeviceFeatureGate.getStringFlag("common_updateUrl");

        UpdateChecker checker = new UpdateChecker();
        checker.context = this;
        checker.preferences = new UpdaterPreferences(this);
        checker.display = 1;
        checker.updateFrom = 1;
        checker.duration = 1;
        checker.showEvery = showEvery;
        checker.forceCheck = Boolean.FALSE;
        checker.iconRes = R.drawable.ic_stat_name;
        checker.titleUpdateAvailable = getResources().getString(R.string.appupdater_update_available);
        checker.titleNoUpdate = getResources().getString(R.string.appupdater_update_not_available);
        checker.buttonUpdate = getResources().getString(R.string.appupdater_btn_update);
        checker.buttonDismiss = getResources().getString(R.string.appupdater_btn_dismiss);
        checker.buttonDoNotShowAgain = getResources().getString(R.string.appupdater_btn_disable);
        // The assignments below replace some earlier values: updateFrom ends as 6, and the three
        // button labels end as the app's own strings, not the updater strings.
        Boolean showUpdated = checker.showAppUpdated = Boolean.TRUE;
        checker.updateFrom = 6;
        checker.updateUrl = updateUrl;
        checker.display = 1;
        checker.buttonDismiss = getString(R.string.btn_cancel);
        checker.buttonUpdate = getString(R.string.btn_update);
        checker.buttonDoNotShowAgain = getString(R.string.btn_dont_show_again);
        checker.updateCallback = new UpdateCallback(1, prefsStore);
        // Example: a user-triggered call sets forceCheck to TRUE (the same object as showUpdated)
        // and nulls buttonDoNotShowAgain; an automatic call keeps forceCheck FALSE and showEvery
        // 1.
        if (notify) {
            checker.forceCheck = showUpdated;
            checker.buttonDoNotShowAgain = null;
        } else {
            checker.showEvery = showEvery;
        }
        try {
            checker.start();
        } catch (Exception e) {}
    }

    /**
     * The share and delete listeners get this exact map, so they act on the records loaded at this
     * call; onResume calls the method again to pick up changes.
     */
    public final void updateRecordsUi() {
        HashMap all = RecordStore.loadRecords(this);

        // Show actions only when there are files to act on
        findViewById(R.id.records_actions).setVisibility(
                all.isEmpty() ? View.GONE : View.VISIBLE);

        TextView status = findViewById(R.id.records_status);
        // Example: three records show the counted text with 3 and the actions row is visible; an
        // empty map shows the "ok" text and the row is hidden.
        status.setText(all.isEmpty()
                ? getString(R.string.text_records_ok)
                : getString(R.string.text_records_present_fmt, Integer.valueOf(all.size())));

        findViewById(R.id.records_share).setOnClickListener(
                new RecordsListener(this, all, 0));
        findViewById(R.id.records_send).setOnClickListener(
                new MainActionListener(this, 0));
        findViewById(R.id.records_delete).setOnClickListener(
                new RecordsListener(this, all, 1));
    }
}
