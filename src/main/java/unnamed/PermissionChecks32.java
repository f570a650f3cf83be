/*
 * Answers straight from the activity, without PermissionChecks31's reflective lookup.
 */
package unnamed;

import android.app.Activity;

public final class PermissionChecks32 {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
