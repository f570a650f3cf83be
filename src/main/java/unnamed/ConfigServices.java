/*
 * Bundles a ListenerRegistry and a SettingsSource, taking clientProvider from the registry so both
 * hold the same LazyProvider.
 */
package unnamed;

public final class ConfigServices {
    public final ListenerRegistry registry;
    public final SettingsSource settingsSource;
    public final LazyProvider clientProvider;

    public ConfigServices(ListenerRegistry registry, SettingsSource settingsSource) {
        this.registry = registry;
        this.settingsSource = settingsSource;
        this.clientProvider = registry.clientProvider;
    }

    /**
     * Each call builds a new CallbackExecutor; nothing is cached here.
     */
    public CallbackExecutor callbackExecutor() {
        return new CallbackExecutor();
    }
}
