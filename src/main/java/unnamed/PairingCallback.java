/*
 * Checks whether the ADB channel is ready. When it is, the tutorial is moved on from the UI thread
 * and true is returned.
 */
package unnamed;

import com.evrevia.acr.service.AnyCallListenerService;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbPairingActivity;

import java.util.concurrent.Callable;

/**
 * The pairing screen's background check (kind 21, the only one): once the ADB channel is ready the
 * tutorial moves on, as onStart does.
 */
public final class PairingCallback implements Callable<Boolean> {
    public final int kind;
    public final TutorialAdbPairingActivity target;

    public PairingCallback(int kind, TutorialAdbPairingActivity target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Boolean call() {
        if (!AnyCallListenerService.isAdbReady(target.getApplicationContext())) return false;
        target.runOnUiThread(() -> {
            // The activity may finish between the check and this post, so a finishing activity is
            // not advanced.
            if (!target.isFinishing()) BaseTutorialActivity.startTutorialFlow(target);
        });
        return true;
    }
}
