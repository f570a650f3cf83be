/*
 * Click handler shared by the tutorial accessibility screen's buttons, chosen by kind: 0 opens the
 * app's settings, 1 the accessibility settings, and 2 marks the no-VoIP screen passed and
 * continues the tutorial flow; any other kind does nothing.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.evrevia.acr.ui.activities.tutorial.TutorialAccessibility;

public final class AccessibilityListener implements View.OnClickListener {
    public final TutorialAccessibility target;
    public final int kind;

    public AccessibilityListener(TutorialAccessibility target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BaseTutorialActivity.openAppSettings(target);
                break;
            case 1:
                // Request code 0, the one TutorialAccessibility finishes when it is stacked.
                target.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 0);
                break;
            case 2:
                // This flag is what AccessibilitySetup.isComplete reads when no VoIP app can be
                // recorded.
                target.prefs.putBoolean("tutorialNoVoipDone", true);
                BaseTutorialActivity.startTutorialFlow(target);
                break;
        }
    }
}
