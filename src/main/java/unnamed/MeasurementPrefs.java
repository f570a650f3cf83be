/*
 * Turns the stored trigger times back into a SparseArray keyed by integer id.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.Map;

// Trigger times by id: key the id, value the time (long).
public final class MeasurementPrefs {
    public final SharedPreferences triggerTimes;

    public MeasurementPrefs(SharedPreferences triggerTimes) {
        this.triggerTimes = triggerTimes;
    }

    public SparseArray<Long> readTriggerTimes() {
        SparseArray<Long> times = new SparseArray<>();
        for (Map.Entry<String, ?> entry : triggerTimes.getAll().entrySet()) {
            // Every key must parse as an int and every value must be a Long, or parseInt or the
            // cast throws. MeasurementScheduler.flushPending writes them in that form.
            times.put(Integer.parseInt(entry.getKey()), (Long) entry.getValue());
        }
        return times;
    }
}
