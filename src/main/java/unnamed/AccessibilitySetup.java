/*
 * Decides whether the accessibility step of setup counts as done.
 */
package unnamed;

import android.content.Context;

import com.evrevia.acr.service.AnyCallListenerService;

public final class AccessibilitySetup {
    /**
     * A device that can record calls is set up through the accessibility checks alone. Otherwise,
     * with noVoipNotice, the no-VoIP screen must have been passed with its button.
     */
    public static boolean isComplete(Context context, PrefsStore prefs, boolean noVoipNotice) {
        // With noVoipNotice false the step is always complete; with it true and no VoIP app, only
        // the saved flag decides.
        if (!noVoipNotice || AnyCallListenerService.canRecordCalls(context, prefs)) {
            return true;
        }
        return prefs.sharedPrefs.getBoolean("tutorialNoVoipDone", false);
    }
}
