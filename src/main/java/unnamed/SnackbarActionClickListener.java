/*
 * The action receives the clicked view first. If it throws, dismiss is never reached and the
 * snackbar stays shown.
 */
package unnamed;

import android.view.View;

/**
 * The snackbar's action button: runs the action, then dismisses the snackbar.
 */
public class SnackbarActionClickListener implements View.OnClickListener {
    public final UpdateSnackbar snackbar;
    public final View.OnClickListener action;

    public SnackbarActionClickListener(UpdateSnackbar snackbar, View.OnClickListener action) {
        this.snackbar = snackbar;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.onClick(v);
        snackbar.snackbar.dismiss();
    }
}
