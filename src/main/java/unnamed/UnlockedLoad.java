/*
 * apply ignores its argument and builds a fresh DirectLoad from the held registry and snapshot on
 * each call, passing on whatever its call() throws.
 */
package unnamed;

// The load run once the user is unlocked: the same as DirectLoad.
public final class UnlockedLoad {
    public final ListenerRegistry registry;
    public final ConfigSnapshot snapshot;

    public UnlockedLoad(ListenerRegistry registry, ConfigSnapshot snapshot) {
        this.registry = registry;
        this.snapshot = snapshot;
    }

    public Object apply(Object unlocked) throws Exception {
        return new DirectLoad(registry, snapshot).call();
    }
}
