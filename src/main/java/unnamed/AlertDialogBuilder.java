/*
 * Collects dialog settings in P and builds an appcompat AlertDialog from them in create. Only the
 * positive button has a setter; every other field is set directly on P.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * appcompat's AlertDialog.Builder keeps its params private, so callers fill these public ones and
 * create() hands them to the real builder.
 */
public class AlertDialogBuilder {
    public final AlertParams P = new AlertParams();

    public AlertDialogBuilder(Context context) {
        P.context = context;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // Resolves the string resource at once, so P.context must already be set, as the
        // constructor ensures.
        P.positiveButtonText = P.context.getText(textId);
        P.positiveButtonListener = listener;
        return this;
    }

    public AlertDialog create() {
        // A fresh appcompat builder is made on each call, so create can run again and gives a
        // separate dialog.
        return new AlertDialog.Builder(P.context)
                .setTitle(P.title)
                .setMessage(P.message)
                .setPositiveButton(P.positiveButtonText, P.positiveButtonListener)
                .setNegativeButton(P.negativeButtonText, P.negativeButtonListener)
                .setNeutralButton(P.neutralButtonText, P.neutralButtonListener)
                .setCancelable(P.cancelable)
                .create();
    }
}
