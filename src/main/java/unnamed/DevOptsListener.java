/*
 * Handles the two buttons of the developer-options tutorial step, chosen by kind: 0 opens the
 * device info settings, and 1 turns off the ADB recorder choice and moves to the next step.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.evrevia.acr.ui.activities.tutorial.TutorialAdbDevOptions;

public final class DevOptsListener implements View.OnClickListener {
    public final TutorialAdbDevOptions target;
    public final int kind;

    public DevOptsListener(TutorialAdbDevOptions target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 or 1 does nothing.
        switch (kind) {
            case 0:
                // On API 37+ opening the settings counts as passing the step, unverified; the
                // pairing screen takes the pass back when its settings screen returns at once.
                if (Build.VERSION.SDK_INT >= 37) {
                    // Set before leaving for settings, so the flag is already stored when the user
                    // comes back.
                    target.prefs.putBoolean("adbDevOptsPassedUnverified", true);
                }
                // Developer options are turned on from the build number in "About phone".
                target.startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
                break;
            case 1:
                // The choice is turned off before proceedToNextStep, so the next step already sees
                // it as not chosen.
                AdbRecorderChannel.setAdbRecorderChosen(target.prefs, false, "devopts_skip");
                target.proceedToNextStep();
                break;
        }
    }
}
