/*
 * Saves the home screen toggle as the ADB recorder choice: each change writes 1 or 0 through
 * setAdbRecorderChosen with the action label main, which also logs the change.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evrevia.acr.ui.activities.MainActivity;

/**
 * Stores the ADB recorder choice from the home screen's toggle.
 */
public class AdbToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public AdbToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AdbRecorderChannel.setAdbRecorderChosen(activity.prefs, isChecked, "main");
    }
}
