/*
 * Shows an extra tutorial page on devices whose maker adds its own power management screen, and
 * sends the user there through the action button. A static map, built on first lookup and keyed by
 * upper-case manufacturer name, holds one TutorialStep per vendor. findTutorialForDevice returns a
 * step only when its component resolves to an installed activity, and needsCustomPowerTutorial
 * adds a check of the stored done flag. onCreate fills the title, text, image and button label
 * from the found step, and onStart hands over to the general tutorial flow whenever the page is
 * not needed.
 */
package com.evrevia.acr.ui.activities.tutorial;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.acr.helper.R;
import com.evrevia.acr.ui.components.TutorialButton;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsLogger;
import unnamed.BaseTutorialActivity;
import unnamed.PrefsStore;
import unnamed.SettingsClickListener;
import unnamed.SessionIds;
import unnamed.TutorialActivity;
import unnamed.TutorialStep;

/**
 * Tutorial step giving hint/reminder about the extra step required on some custom firmwares
 * (custom power management)
 */
public class TutorialCustomPowerManagement extends TutorialActivity {
    /**
     * Filled once and then reused for the life of the process; keys must be upper case to match
     * the normalised manufacturer string.
     */
    public static HashMap<String, TutorialStep> manufacturerTutorials;

    /**
     * Assigned in onCreate, which runs before onStart reads it.
     */
    public PrefsStore prefsHelper;

    /**
     * True only when the done flag is not stored as true and a step for this manufacturer resolves
     * to an activity.
     */
    public static boolean needsCustomPowerTutorial(Activity activity, PrefsStore prefsHelper) {
        //do not show tutorial if already done
        if (prefsHelper.sharedPrefs.getBoolean("tutorialCustomPMDone", false)) {
            return false;
        }
        //check if X device has such weird firmware
        TutorialStep result = findTutorialForDevice(activity);
        boolean showTutorial = result != null;
        return showTutorial;
    }

    public static TutorialStep findTutorialForDevice(Activity activity) {
        //one-time initialization
        if (manufacturerTutorials == null) {
            manufacturerTutorials = new HashMap<>();

            manufacturerTutorials.put("XIAOMI", new TutorialStep(R.string.tutorial_4_cpm_xiaomi_0, R.string.tutorial_4_cpm_xiaomi_1, R.string.tutorial_4_btn_add_cube_xiaomi, R.drawable.img_tutorial_4_xiaomi, 0));
            manufacturerTutorials.put("MEIZU", new TutorialStep(R.string.tutorial_4_cpm_meizu_0, R.string.tutorial_4_cpm_meizu_1, R.string.tutorial_4_btn_add_cube_meizu, R.drawable.img_tutorial_4_meizu, 1));
            // API 24 and 25 fall into neither branch, so Huawei devices on those versions get no
            // entry and the lookup returns null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//23 and below
                manufacturerTutorials.put("HUAWEI", new TutorialStep(R.string.tutorial_4_cpm_huawei_23less_0, R.string.tutorial_4_cpm_huawei_23less_1, R.string.tutorial_4_btn_add_cube_huawei_23less, R.drawable.img_tutorial_4_huawei_23less, 2));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//26 and above
                manufacturerTutorials.put("HUAWEI", new TutorialStep(R.string.tutorial_4_cpm_huawei_2627_0, R.string.tutorial_4_cpm_huawei_2627_1, R.string.btn_ok_got_it, R.drawable.img_tutorial_4_huawei_2628, 3));
            }
        }

        // Set only when the manufacturer matched but its settings component did not resolve, so an
        // analytics event is logged just for that case.
        boolean allowLogEvent = false;
        String manufacturer = Build.MANUFACTURER;
        // Upper-casing lets a reported name such as "Xiaomi" match the key "XIAOMI"; a null
        // manufacturer becomes empty and skips the search.
        manufacturer = manufacturer == null ? "" : manufacturer.toUpperCase();
        if (!manufacturer.isEmpty()) {
            for (Map.Entry<String, TutorialStep> entry : manufacturerTutorials.entrySet()) {
                if (entry.getKey().equals(manufacturer)) {
                    final TutorialStep result = entry.getValue();
                    ComponentName cn = result.getComponentName();
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    PackageManager manager = activity.getPackageManager();
                    // An empty list means no installed activity answers this explicit component,
                    // so the step would lead nowhere and is not returned.
                    List<ResolveInfo> list = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isIntentSafe = list.size() > 0;
                    if (isIntentSafe) {
                        return result;
                    } // else continue, possibly component is not available
                    allowLogEvent = true;
                }
            }
        }
        if (allowLogEvent) {
            // Logged with code 1 and the current session id before the method returns null.
            AnalyticsLogger.logEventCode(1, SessionIds.current());
        }
        return null;
    }

    //serial number of the current user, read via reflection; empty if unavailable
    public static String getUserSerialNumber(TutorialCustomPowerManagement management) {
        // The method is looked up on the runtime class of the service object, with the handle's
        // own class as its parameter type; every caught reflection failure falls through to the
        // empty string.
        Object userManager = management.getSystemService(Context.USER_SERVICE);
        if (userManager != null) {
            try {
                Object userHandle = android.os.Process.class.getMethod("myUserHandle", (Class<?>[]) null)
                        .invoke(android.os.Process.class, (Object[]) null);
                Long serialNumber = (Long) userManager.getClass().getMethod("getSerialNumberForUser", userHandle.getClass())
                        .invoke(userManager, userHandle);
                if (serialNumber != null) {
                    return String.valueOf(serialNumber);
                }
            } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
            }
        }
        return "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial4_custom_pm);
        prefsHelper = new PrefsStore(this);

        //text
        TutorialStep tutorial = findTutorialForDevice(this);

        //action button
        TutorialButton actionButton = findViewById(R.id.action_button);
        // The listener gets the step even when it is null, so the button is wired whatever the
        // lookup returned.
        actionButton.setOnClickListener(new SettingsClickListener(this, tutorial, this));

        //set tutorial data
        if (tutorial != null) {
            // Runs only when a step was found; otherwise the layout keeps its own title, text,
            // image and label.
            int actionButtonResId = tutorial.buttonRes;
            TextView uiTitle = findViewById(R.id.title);
            uiTitle.setText(tutorial.titleRes);
            TextView uiText = findViewById(R.id.text);
            uiText.setText(tutorial.textRes);
            ImageView uiImage = findViewById(R.id.image);
            uiImage.setImageResource(tutorial.imageRes);
            //set other params on button
            actionButton.setText(actionButtonResId);
            // The content description reuses the label string so accessibility services read the
            // same text.
            actionButton.setContentDescription(getString(actionButtonResId));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Checked on every start, including a return from the vendor screen, so once the done flag
        // is stored or no step resolves the page is left for the tutorial flow.
        if (!needsCustomPowerTutorial(this, prefsHelper)) {
            BaseTutorialActivity.startTutorialFlow(this);
        }
    }
}
