/*
 * A dialog click either requests the missing permissions again or opens the app's settings,
 * depending on canAskAgain.
 */
package unnamed;

import android.content.DialogInterface;

import com.evrevia.acr.ui.activities.tutorial.TutorialPermissions;

/**
 * Asks again while the system may still show the request; after "don't ask again" only the app's
 * settings screen can grant.
 */
public final class RationaleClickListener implements DialogInterface.OnClickListener {
    public final TutorialPermissions target;
    /**
     * Captured when the dialog is built, so it reflects the permission state at that time.
     */
    public final boolean canAskAgain;

    public RationaleClickListener(TutorialPermissions target, boolean canAskAgain) {
        this.target = target;
        this.canAskAgain = canAskAgain;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (canAskAgain) {
            target.requestMissingPermissions();
        } else {
            BaseTutorialActivity.openAppSettings(target);
        }
    }
}
