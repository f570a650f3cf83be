/*
 * builder() and build() return the same instance, so fields set between them form the spec;
 * features start empty and autoResolve starts true.
 */
package unnamed;

import com.google.android.gms.common.Feature;

// What ApiClient.call runs and which service features it needs.
public final class TaskSpec {
    public TaggedValue operation;
    public Feature[] features = new Feature[0];
    public boolean autoResolve = true;

    public static TaskSpec builder() {
        return new TaskSpec();
    }

    public TaskSpec build() {
        return this;
    }
}
