/*
 * Checks a permission array, removes POST_NOTIFICATIONS below API 33, and passes the rest with the
 * request code to the activity's requestPermissions. A null or empty entry stops the request after
 * a report, and so does having every entry removed.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashSet;

public abstract class PermissionRequests extends ContextCompat {

    public static void requestPermissions(Activity permissionsCompatActivity, String[] permissions, int requestCode) {
        HashSet removeIndices = new HashSet();
        int source = 0;
        for (int index = 0; index < permissions.length; index++) {
            if (TextUtils.isEmpty(permissions[index])) {
                Diagnostics.report(Strings.concat(new StringBuilder("Permission request for permissions "), Arrays.toString(permissions), " must not contain null or empty values"));
                return;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
                // POST_NOTIFICATIONS only exists from API 33 on.
                removeIndices.add(index);
            }
        }
        int size = removeIndices.size();
        // Example: five permissions with one removed give a four-slot array, while with nothing
        // removed the original array is passed through unchanged.
        String[] filtered = size > 0 ? new String[(permissions.length - size)] : permissions;
        if (size > 0) {
            // All entries were removed, so no request is made.
            if (size == permissions.length) {
                return;
            }
            int target = 0;
            // Copies kept entries in their original order, closing the gaps left by removed
            // indices.
            while (source < permissions.length) {
                if (!removeIndices.contains(source)) {
                    filtered[target] = permissions[source];
                    target++;
                }
                source++;
            }
        }
        permissionsCompatActivity.requestPermissions(filtered, requestCode);
    }
}
