/*
 * Logs the prefix followed by the value as a Logcat warning tagged LogHelper.
 */
package unnamed;

import android.util.Log;

public final class LogHelper {

    public static void logWithPrefix(Object value, String prefix) {
        Log.w("LogHelper", prefix + value);
    }
}
