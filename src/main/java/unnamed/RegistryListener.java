/*
 * A single stateless instance, INSTANCE, with no fields or methods of its own.
 */
package unnamed;

// The shared listener RemoteConfigTask registers once per ListenerRegistry.
public final class RegistryListener {
    public static final RegistryListener INSTANCE = new RegistryListener();
}
