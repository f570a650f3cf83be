/*
 * Holds what a client needs to sync its config: the services, the required flag, the version, and
 * the current id and token. refresh() submits a kind 1 and then a kind 2 RemoteConfigTask on the
 * registry's executor, and currentRequest() packages id and version.
 */
package unnamed;

import java.util.concurrent.Executor;

// Keeps the config of one client in step with the config service (see RemoteConfigTask).
public final class ConfigSync {
    public final ConfigServices services;
    // When true, a missing stored config still starts a load (of ConfigDefaults.DEFAULT).
    public final boolean required;
    public final VersionInfo version;
    /**
     * Volatile, so a value written on one thread is seen by the tasks that read it on another.
     */
    public volatile String id;
    public volatile String token;

    public ConfigSync(ConfigServices services, boolean required, VersionInfo version) {
        this.services = services;
        this.required = required;
        this.version = version;
    }

    // Loads the stored config, then asks the service for the current one.
    public void refresh() {
        // The executor is created on first use by the registry's LazyProvider; the tasks are
        // submitted in order, but the executor decides the order they run in.
        Executor executor = (Executor) services.registry.executorProvider.get();
        executor.execute(new RemoteConfigTask(this, 1));
        executor.execute(new RemoteConfigTask(this, 2));
    }

    public RequestInfo currentRequest() {
        return new RequestInfo(id, version);
    }
}
