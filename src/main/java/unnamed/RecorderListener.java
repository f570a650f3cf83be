/*
 * Performs one of three actions on an untyped target, chosen by kind. onClick stores the ADB
 * recorder choice under the source "tutorial", then restarts the tutorial flow on the same screen.
 * onResult handles a failure from the recorder channel by posting a failed-recording notification.
 * Each path casts target to its own type, so the kind and the runtime type of target must agree.
 */
package unnamed;

import android.view.View;

import com.evrevia.acr.service.AnyCallListenerService;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbRecorder;

/**
 * Kinds 0 and 1: TutorialAdbRecorder's enable and skip buttons, which store the choice and go on
 * with the tutorial. Kind 2: AnyCallListenerService's listener of its recorder channel.
 */
public final class RecorderListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RecorderListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        TutorialAdbRecorder screen = (TutorialAdbRecorder) target;
        switch (kind) {
            case 0:
                AdbRecorderChannel.setAdbRecorderChosen(screen.prefs, true, "tutorial");
                break;
            case 1:
                AdbRecorderChannel.setAdbRecorderChosen(screen.prefs, false, "tutorial");
                break;
        }
        // This runs only after the choice has been stored, so whatever the flow does next happens
        // with the new preference already in place.
        BaseTutorialActivity.startTutorialFlow(screen);
    }

    // A channel reports only failures (0, 0): the recording is lost, so the failure notification
    // offers to report it.
    public final void onResult(int what, int extra) {
        AnyCallListenerService service = (AnyCallListenerService) target;
        // what and extra are not read: every failure shows the same notification, keyed by the
        // service's current tag.
        new Notifications(service).showRecordingFailed(service.tag);
    }
}
