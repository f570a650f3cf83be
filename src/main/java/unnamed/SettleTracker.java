/*
 * continueSettlingTo stores the newest target and posts a DispatchRunnable for the next animation
 * frame only when none is posted. Repeated calls during a settle therefore just change where it
 * ends. posted is never cleared here, so a further post depends on code outside this class
 * resetting it.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.sidesheet.SideSheetBehavior;

// Keeps view settling toward targetState frame by frame (DispatchRunnable kind 10), then sets the
// behavior's state. SideSheetBehavior keeps its own drag helper private, so dragHelper is the one
// moving view.
public final class SettleTracker {
    public SideSheetBehavior behavior;
    public View view;
    public ViewDragHelper dragHelper;
    public int targetState;
    public boolean posted;

    public void continueSettlingTo(int targetState) {
        this.targetState = targetState;
        if (!posted) {
            ViewCompat.postOnAnimation(view, new DispatchRunnable(10, this));
            posted = true;
        }
    }
}
