/*
 * A dialog button handler that looks up the launcher intent of packageName and starts it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the companion app packageName, when it has a launcher entry.
 */
public class GoToMainListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String packageName;

    public GoToMainListener(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Null when the package is not installed or has no launcher activity, and the tap then
        // does nothing.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
