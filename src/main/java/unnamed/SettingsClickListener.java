/*
 * The tutorialCustomPMDone flag is stored before anything else. The listener then starts the
 * component the step names, passing this app's package name and label as extras. Because the flag
 * comes first, the step counts as done even when the screen cannot open. In that case the tutorial
 * flow restarts at once on activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrevia.acr.helper.R;
import com.evrevia.acr.ui.activities.tutorial.TutorialCustomPowerManagement;

/**
 * Marks the vendor step done and opens the vendor's settings screen. Back on the tutorial screen,
 * onStart then moves the flow on.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final Activity activity;
    public final TutorialStep step;
    public final TutorialCustomPowerManagement screen;

    public SettingsClickListener(Activity activity, TutorialStep step, TutorialCustomPowerManagement screen) {
        this.activity = activity;
        this.step = step;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.prefsHelper.putBoolean("tutorialCustomPMDone", true);
        Intent intent = new Intent();
        intent.setComponent(step.getComponentName());
        // MIUI's battery saver opens on the entry of the package given here.
        intent.putExtra("package_name", activity.getPackageName());
        intent.putExtra("package_label", activity.getString(R.string.app_name));
        // ActivityNotFoundException and SecurityException are both RuntimeExceptions, so a missing
        // or protected component lands in the catch.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // A vendor screen that refuses to start leaves nothing to wait for.
            BaseTutorialActivity.startTutorialFlow(activity);
        }
    }
}
