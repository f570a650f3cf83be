/*
 * Closes the dialog whose button was tapped; which button it was is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
