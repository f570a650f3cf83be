/*
 * Two error helpers: report only logs at error level and returns, while fail always throws
 * IllegalArgumentException.
 */
package unnamed;

import android.util.Log;

public final class Diagnostics {

    // Reports and returns, so the caller carries on with its own fallback.
    public static void report(String message) {
        Log.e("Diagnostics", message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
