/*
 * Routes a click on a tutorial view by kind, acting on the target activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evrevia.acr.ui.activities.tutorial.TutorialPermissions;

public final class TutorialClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity target;

    public TutorialClickListener(int kind, Activity target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds other than 4 and 5 ignore the click.
        switch (kind) {
            // The target must be a TutorialPermissions here, or the cast throws
            // ClassCastException.
            case 4:
                ((TutorialPermissions) target).requestMissingPermissions();
                break;
            case 5:
                BaseTutorialActivity.startTutorialFlow(target);
                break;
        }
    }
}
