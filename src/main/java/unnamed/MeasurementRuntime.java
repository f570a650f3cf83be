/*
 * Holds the measurement preferences for MeasurementScheduler and has the same null check as
 * MeasurementHost.
 */
package unnamed;

public final class MeasurementRuntime {
    public final MeasurementPrefs prefs;

    public MeasurementRuntime(MeasurementPrefs prefs) {
        this.prefs = prefs;
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
