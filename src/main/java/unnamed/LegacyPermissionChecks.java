/*
 * Passes straight to Activity.shouldShowRequestPermissionRationale, which exists from API 23.
 */
package unnamed;

import android.app.Activity;

public final class LegacyPermissionChecks {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
