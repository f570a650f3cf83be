/*
 * One receiver class serves two screens, chosen by kind, and target must be of the matching type.
 * Kind 3 ignores the intent and redraws the records. Kind 5 also ignores the intent's contents and
 * asks AdbStateProvider for the current state, so any broadcast yields buttons that match the
 * present channel. Other kinds do nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.acr.adb.AdbStateProvider;
import com.evrevia.acr.ui.activities.MainActivity;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbPairingActivity;

/**
 * Kind 3: MainActivity's receiver of "onUnsentChanged" refreshes the pending records. Kind 5: the
 * pairing screen's buttons follow com.evrevia.acr.ADB_CHANNEL_STATE.
 */
public final class StateReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public StateReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 3:
                ((MainActivity) target).updateRecordsUi();
                break;
            case 5:
                ((TutorialAdbPairingActivity) target).updateButtons(AdbStateProvider.queryChannelState(context));
                break;
        }
    }
}
