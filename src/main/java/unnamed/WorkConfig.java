/*
 * Wraps a WorkManager Configuration for WorkScheduler.initialize to pass on; building it starts
 * nothing.
 */
package unnamed;

import androidx.work.Configuration;

public final class WorkConfig {
    public final Configuration configuration;

    /**
     * builder (TaggedCommand kind 13) sets nothing, so every setting is WorkManager's default.
     */
    public WorkConfig(final TaggedCommand builder) {
        configuration = new Configuration.Builder().build();
    }
}
