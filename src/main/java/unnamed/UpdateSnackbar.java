/*
 * Wraps a Snackbar from Snackbar.make and keeps its view cast to ViewGroup, so callers can add
 * children to it; show() only forwards the call.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

/**
 * Material's Snackbar, whose constructor is private, held with its view. hasAction mirrors the
 * Snackbar's private flag of the same name, set where the caller wires the action by hand.
 */
public class UpdateSnackbar {
    public final Snackbar snackbar;
    public final ViewGroup view;
    public boolean hasAction;

    public UpdateSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
        this.view = (ViewGroup) snackbar.getView();
    }

    public static UpdateSnackbar make(View parent, CharSequence text, int duration) {
        // Snackbar.make throws IllegalArgumentException when parent has no suitable ancestor to
        // attach to.
        return new UpdateSnackbar(Snackbar.make(parent, text, duration));
    }

    public void show() {
        snackbar.show();
    }
}
