/*
 * Runs one ConfigSync action selected by kind. Kind 0 refreshes the owner. Kind 1 makes sure the
 * registry's shared listener is registered and starts the registry's config load at most once,
 * deferring it until the user is unlocked when needed. Any other kind builds a request from the
 * owner's current request and settings, sends it through ConfigClient, and routes the result to a
 * SyncCallback for the owner on the services' callback executor.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import com.google.android.gms.common.Feature;
import com.google.android.gms.internal.measurement.zzmk;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.Unit;

public final class RemoteConfigTask implements Runnable {
    public final int kind;
    public final ConfigSync owner;

    public RemoteConfigTask(final ConfigSync owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // This starts as 1 and drops to 0 only when the user is known to be unlocked or the
        // platform is older than API 24.
        int needsUnlock = 1;
        ConfigSync owner = this.owner;
        switch (kind) {
            case 0:
                owner.refresh();
                return;
            case 1: {
                ListenerRegistry registry = owner.services.registry;
                boolean required = owner.required;
                RegistryListener listener = RegistryListener.INSTANCE;
                ConfigSnapshot snapshot = registry.configRef.get();
                // With no cached snapshot and a non-required owner, nothing is registered or
                // loaded.
                if (snapshot == null && !required) {
                    Unit ignored = Unit.INSTANCE;
                } else {
                    // Flag bit 0x40 marks the shared listener as registered.
                    if ((registry.flags & 0x40) == 0) {
                        CopyOnWriteArrayList listeners = registry.listeners;
                        synchronized (listeners) {
                            int flags = registry.flags;
                            // The flag is rechecked under the listeners lock, so two concurrent
                            // runs add the listener only once.
                            if ((flags & 0x40) == 0) {
                                listeners.add(listener);
                                registry.flags = flags | 0x40;
                            }
                        }
                    }
                    // The same double check applies to pendingLoad under loadLock, and once a load
                    // is stored, later runs skip loading entirely.
                    if (registry.pendingLoad == null) {
                        Object lock = registry.loadLock;
                        synchronized (lock) {
                            if (registry.pendingLoad == null) {
                                if (snapshot == null) {
                                    // Loads start from ConfigDefaults.DEFAULT when no snapshot is
                                    // cached.
                                    snapshot = ConfigDefaults.DEFAULT;
                                }
                                Context context = registry.context;
                                // Direct boot exists only from API 24, so older releases take the
                                // direct load path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if (DirectBoot.isUserUnlocked(context)) {
                                        needsUnlock = 0;
                                    }
                                } else {
                                    UserManager ignoredManager = DirectBoot.userManager;
                                    needsUnlock = 0;
                                }
                                ListenableResult load;
                                if (needsUnlock != 0) {
                                    UnlockWaitTask waitTask = UnlockWaitTask.INSTANCE;
                                    LazyProvider executorProvider = registry.executorProvider;
                                    Executor executor = (Executor) executorProvider.get();
                                    // While the user is locked, the wait task is queued through
                                    // DirectBoot.whenUnlocked, and its future is transformed with
                                    // UnlockedLoad on the registry executor.
                                    load = FutureUtils.transform(DirectBoot.whenUnlocked(context, Executors.callable(waitTask, null), executor),
                                            new UnlockedLoad(registry, snapshot), (Executor) executorProvider.get());
                                    registry.pendingLoad = load;
                                } else {
                                    load = ((ConfigClient) registry.clientProvider.get()).submit(new DirectLoad(registry, snapshot));
                                    registry.pendingLoad = load;
                                }
                                // ResultCheck is attached only after pendingLoad holds the future,
                                // and it runs on the registry executor.
                                load.addListener(new ResultCheck(2, load), (Executor) registry.executorProvider.get());
                            }
                        }
                    }
                }
                return;
            }
            default: {
                RequestInfo request = owner.currentRequest();
                String id = request.id;
                ConfigServices services = owner.services;
                SettingsSource settingsSource = services.settingsSource;
                LazyProvider clientProvider = services.clientProvider;
                Settings settings = settingsSource.current();
                boolean includeToken = settings.includeToken;
                PendingResult result;
                // With settings enabled, a full request is built, and it needs a non-empty id or
                // includeToken. With settings disabled, only a plain lookup by a non-empty id is
                // made. Either way, a missing requirement returns with no request and no callback.
                if (settings.enabled) {
                    if ((id == null || id.isEmpty()) && !includeToken) {
                        Unit ignored = Unit.INSTANCE;
                        return;
                    }
                    MessageBuilder requestBuilder = ConfigRequest.newBuilder();
                    VersionInfo version = request.version;
                    int major = version.major;
                    MessageBuilder versionBuilder = VersionMessage.newBuilder();
                    // Every field write on a builder's instance is preceded by copyOnWrite on that
                    // builder, and new fields should follow the same pattern.
                    versionBuilder.copyOnWrite();
                    ((VersionMessage) versionBuilder.instance).setMajor(major);
                    int minor = version.minor;
                    versionBuilder.copyOnWrite();
                    ((VersionMessage) versionBuilder.instance).setMinor(minor);
                    VersionMessage versionMessage = (VersionMessage) versionBuilder.build();
                    requestBuilder.copyOnWrite();
                    ((ConfigRequest) requestBuilder.instance).setVersion(versionMessage);
                    // The version is always set, but the id only when it is non-empty, so an
                    // enabled request with only includeToken carries just the version and the
                    // token.
                    if (id != null && !id.isEmpty()) {
                        requestBuilder.copyOnWrite();
                        ((ConfigRequest) requestBuilder.instance).setId(id);
                    }
                    if (includeToken) {
                        String token = owner.token;
                        requestBuilder.copyOnWrite();
                        ((ConfigRequest) requestBuilder.instance).setToken(token);
                    }
                    ConfigClient client = (ConfigClient) clientProvider.get();
                    ConfigRequest configRequest = (ConfigRequest) requestBuilder.build();
                    ApiClient api = client.api;
                    TaskSpec spec = TaskSpec.builder();
                    spec.operation = new TaggedValue(25, configRequest);
                    spec.features = new Feature[]{ApiFeatures.CONFIG};
                    spec.autoResolve = false;
                    // The API call's task is continued on ImmediateExecutor with ApiContinuation
                    // before toResult wraps it.
                    result = ConfigClient.toResult(api.call(0, spec.build())
                            .continueWith(ImmediateExecutor.INSTANCE, new ApiContinuation(api, 26, configRequest)));
                } else {
                    if (id == null || id.isEmpty()) {
                        Unit ignored = Unit.INSTANCE;
                        return;
                    }
                    ConfigClient client = (ConfigClient) clientProvider.get();
                    result = ConfigClient.toResult(client.api.lookup(id));
                }
                SyncCallback callback = new SyncCallback(0, owner);
                CallbackExecutor callbackExecutor = services.callbackExecutor();
                int ignoredState = FutureSupport.version;
                CatchingTask catchingTask = new CatchingTask(result, zzmk.class, callback);
                // CatchingTask is registered as the result's listener, and ExecutorWrappers.wrap
                // pairs the callback executor with that same task.
                result.addListener(catchingTask, ExecutorWrappers.wrap(callbackExecutor, catchingTask));
                return;
            }
        }
    }
}
