/*
 * Asks the PackageManager through reflection whether a rationale should be shown. If the method
 * cannot be found or called, the activity is asked instead.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * On API 31 the activity's answer can be wrong, so the package manager is asked first.
 */
public final class PermissionChecks31 {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        try {
            PackageManager pm = activity.getApplication().getPackageManager();
            return (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class).invoke(pm, permission);
        } catch (ReflectiveOperationException e) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }
}
