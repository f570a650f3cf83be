/*
 * Handles pairing-screen clicks by kind: 0 calls openWirelessDebugging and 1 skips pairing. Any
 * other kind does nothing.
 */
package unnamed;

import android.view.View;

import com.evrevia.acr.ui.activities.tutorial.TutorialAdbPairingActivity;

public final class PairingListener implements View.OnClickListener {
    public final TutorialAdbPairingActivity target;
    public final int kind;

    public PairingListener(TutorialAdbPairingActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                target.openWirelessDebugging();
                break;
            case 1:
                // The ADB recorder choice is stored as false before the tutorial continues, so the
                // next step reads the updated preference.
                AdbRecorderChannel.setAdbRecorderChosen(target.prefs, false, "pairing_skip");
                BaseTutorialActivity.startTutorialFlow(target);
                break;
        }
    }
}
