/*
 * Each Level writes at its own Logcat priority under the tag FA. logWithValue formats its line as
 * message, colon, value, for example "count: 3".
 */
package unnamed;

import android.util.Log;

// The measurement host's log; verbose lines go to Logcat.
public final class MeasurementLog {
    public final Level verbose = new Level(Log.VERBOSE);

    public static final class Level {
        public final int priority;

        public Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logWithValue(Object value, String message) {
            log(message + ": " + value);
        }
    }
}
