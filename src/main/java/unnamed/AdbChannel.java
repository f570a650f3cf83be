/*
 * Singleton that keeps a wireless-debugging ADB session to the device's own adbd ready to start
 * PrivMain. getInstance creates it once from the application context; start posts the first kind-0
 * task and begins mDNS discovery, and each local service found sets host and port and posts a
 * kind-2 task. tick does the connect and spawn under bootstrapLock, skipping when PrivMain is
 * alive or a prerequisite fails, and tracks failureCount and pairingRequired. The static helpers
 * are called from elsewhere: recordHeartbeat from periodic work, broadcastState when the Binder
 * appears or is lost, and claimTempFile and pullSharedFile to copy recordings out of PrivMain's
 * directory.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.evrevia.acr.adb.AdbStateProvider;
import com.evrevia.acr.adb.PrivProtocol;
import com.evrevia.acr.shellrec.IPrivMain;
import com.evrevia.acr.shellrec.PrivMain;
import com.evrevia.acr.shellrec.PrivMainConnection;
import com.evrevia.acr.shellrec.PrivMainBinderReceiver;

import io.github.muntashirakon.adb.AdbConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The wireless-debugging ADB connection to the device itself. adbd's port is found by mDNS; a tick
 * connects and starts the privileged process (PrivMain) from the staged APK through an adb shell.
 * AdbChannelTask kind 0 retries with its backoff until PrivMain's Binder is cached.
 */
public final class AdbChannel {
    public static AdbChannel instance;

    public final Context context;
    public Handler handler;
    /**
     * One thread, so the tasks handed to it run one at a time.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final Object stateLock = new Object();
    /**
     * Serialises tick, so two connect attempts never overlap.
     */
    public final Object bootstrapLock = new Object();
    /**
     * Consecutive failed attempts; reset to 0 by the first success.
     */
    public int failureCount;
    /**
     * Set when adbd refuses the connection; tick then waits for a forced retry, and nudgeIfNeeded
     * stops nudging.
     */
    public boolean pairingRequired;
    /**
     * Used by the next tick only, which clears it even when it returns early.
     */
    public boolean forceRetry;
    /**
     * Only the caller that flips it from false to true schedules a kind-3 task.
     */
    public final AtomicBoolean nudgeScheduled = new AtomicBoolean();
    /**
     * Same rule for the kind-6 task that broadcastState schedules.
     */
    public final AtomicBoolean readyNotifyScheduled = new AtomicBoolean();
    public volatile boolean binderReady;
    public final StateStore stateStore;
    public ReadyListener onReadyListener;
    public volatile String lastAdbFileName;
    // adbd's wireless-debugging address on this device; port 0 until mDNS has found it.
    public volatile String host;
    public volatile int port;

    private AdbChannel(Context context) {
        this.context = context;
        stateStore = new StateStore(context);
        onReadyListener = new ReadyListener(context);
    }

    public static AdbChannel getInstance(Context ctx) {
        synchronized (AdbChannel.class) {
            if (instance == null) {
                // The application context keeps the singleton from holding an activity.
                instance = new AdbChannel(ctx.getApplicationContext());
                // Started inside the class lock, so discovery and the first task begin only once
                // per process.
                instance.start();
            }
            return instance;
        }
    }

    private void start() {
        synchronized (stateLock) {
            // handler is created before discovery starts, since the resolve callback posts to it.
            handler = new Handler(Looper.getMainLooper());
            handler.post(new AdbChannelTask(this, 0));
        }
        final NsdManager nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        // The DNS-SD service type adbd advertises for wireless-debugging connections; discovery is
        // never stopped here.
        nsd.discoverServices("_adb-tls-connect._tcp", NsdManager.PROTOCOL_DNS_SD, new NsdManager.DiscoveryListener() {
            @Override
            public void onServiceFound(NsdServiceInfo found) {
                nsd.resolveService(found, new NsdManager.ResolveListener() {
                    @Override
                    public void onServiceResolved(NsdServiceInfo info) {
                        try {
                            // Other devices on the network advertise too; only this device's own address counts.
                            if (NetworkInterface.getByInetAddress(info.getHost()) == null) return;
                        } catch (IOException e) {
                            return;
                        }
                        host = info.getHost().getHostAddress();
                        port = info.getPort();
                        handler.post(new AdbChannelTask(AdbChannel.this, 2));
                    }

                    @Override
                    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                    }
                });
            }

            @Override
            public void onServiceLost(NsdServiceInfo info) {
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            }
        });
    }

    /**
     * Connects and starts PrivMain unless its Binder is cached, adbd is not found or off, the ADB
     * recorder is not chosen, or pairing is required and no retry was forced. A refused client
     * means pairing is required; every failure counts for the backoff.
     */
    public void tick() {
        synchronized (bootstrapLock) {
            // Read and cleared at the start, so a forced retry applies to this tick only.
            boolean forced = forceRetry;
            forceRetry = false;
            if (PrivMainConnection.get(context).isAlive() || port == 0 || !isWirelessAdbEnabled(context)
                    || !AdbRecorderChannel.isAdbRecorderChosen(new PrefsStore(context)) || (pairingRequired && !forced)) {
                return;
            }
            AdbConnection adb = new AdbConnection(host, port);
            boolean ok = false;
            try {
                ok = adb.connect();
                // The shell is opened only to run spawnCommand; its output is never read and the
                // connection is closed in finally.
                if (ok) adb.open("shell:" + spawnCommand());
                // Only a connect that returns decides pairing; an exception leaves pairingRequired
                // as it was.
                pairingRequired = !ok;
            } catch (Exception e) {
                ok = false;
            } finally {
                adb.close();
            }
            // E.g. three failed ticks in a row give 3, and the next success gives 0.
            failureCount = ok ? 0 : failureCount + 1;
            if (!ok) broadcastState(context, false);
        }
    }

    // Stages the installed APK (cp -p keeps its mtime, which PrivMain reports) and starts PrivMain
    // from it, detached from the shell. PrivMain records into the shared directory given here.
    private String spawnCommand() {
        String apk = PrivProtocol.APK_SHADOW_PATH;
        File dir = new File(context.getExternalFilesDir(null), "priv");
        dir.mkdirs();
        // The paths are joined into the command unquoted; nohup with a trailing "&" and no output
        // lets PrivMain outlive the shell.
        return "cp -p " + context.getApplicationInfo().sourceDir + " " + apk + " && CLASSPATH=" + apk
                + " nohup app_process / " + PrivMain.class.getName() + " " + dir + " " + context.getPackageName()
                + " >/dev/null 2>&1 &";
    }

    public void nudgeIfNeeded() {
        // Runs on the scheduler rather than the caller's thread.
        if (port != 0 && !pairingRequired && isWirelessAdbEnabled(context)
                && !PrivMainConnection.get(context).isAlive() && nudgeScheduled.compareAndSet(false, true)) {
            scheduler.execute(new AdbChannelTask(this, 3));
        }
    }

    /**
     * Takes a file the privileged side kept from a recording whose stop never pulled it: copied to
     * the SharedFile of its record (or named after itself), acknowledged, and kept as a record.
     */
    public void claimTempFile(IPrivMain priv, String path) throws IOException, RemoteException {
        File src = new File(path);
        // Uses a record saved under the kept file's path if one exists, else a new one named after
        // the file with its modification time.
        RecordEntry entry = RecordStore.loadRecords(context).get(path);
        if (entry == null) {
            entry = new RecordEntry();
            entry.tag = src.getName();
            entry.timestamp = src.lastModified();
        }
        // REPLACE_EXISTING overwrites a file already held under the same tag.
        Files.copy(src.toPath(), SharedFile.open(context, entry.tag).file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Acknowledged only after the copy; a failed copy throws first and the file stays to be
        // claimed later.
        priv.ack(path);
        // The record moves from the path key to the tag key.
        RecordStore.remove(context, path);
        RecordStore.save(context, entry.tag, entry);
    }

    // Version 2: stop leaves the recording in the shared file, which is copied; empty counts as failed.
    public static boolean pullSharedFile(IPrivMain priv, String fileName, SharedFile target) throws RemoteException, IOException {
        // Stopping first finishes the file; the returned bytes are not used.
        priv.stop();
        File src = new File(fileName);
        // A missing file also has length 0.
        if (src.length() == 0) return false;
        Files.copy(src.toPath(), target.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    public static void writeBytes(SharedFile target, byte[] bytes) throws IOException {
        // Overwrites any existing content of the target.
        try (FileOutputStream out = new FileOutputStream(target.file)) {
            out.write(bytes);
        }
    }

    // Run by AppConnectorCheckWork: records whether PrivMain is alive and, with the ADB recorder
    // chosen, keeps the channel going and checks PrivMain's heartbeat now. A cached PrivMain from
    // an older APK is replaced.
    public static void recordHeartbeat(Context ctx) {
        new StateStore(ctx).recordEvent("heartbeat", PrivMainConnection.get(ctx).isAlive());
        PrivMainBinderReceiver.replaceIfStale(ctx);
        if (AdbRecorderChannel.isAdbRecorderChosen(new PrefsStore(ctx))) {
            getInstance(ctx).nudgeIfNeeded();
            PrivMainConnection.poke(ctx);
        }
    }

    public static boolean isWirelessAdbEnabled(Context ctx) {
        // 1 while wireless debugging is on; a missing setting counts as off.
        return Settings.Global.getInt(ctx.getContentResolver(), "adb_wifi_enabled", 0) == 1;
    }

    public static void forceBootstrap(Context ctx) {
        AdbChannel ch = getInstance(ctx);
        // Creates the channel if needed and queues a kind-4 task on the scheduler.
        ch.scheduler.execute(new AdbChannelTask(ch, 4));
    }

    /**
     * Publishes a change of the PrivMain Binder as com.evrevia.acr.ADB_CHANNEL_STATE. A cached one
     * marks the channel as ever ready and is asked for the files it kept.
     */
    public static void broadcastState(Context ctx, boolean ready) {
        // everReady is only ever set to true.
        if (ready) new StateStore(ctx).recordEvent("everReady", true);
        AdbChannel ch;
        synchronized (AdbChannel.class) {
            // Null when the channel was never created in this process; then only the broadcast is
            // sent.
            ch = instance;
        }
        if (ch != null) {
            ch.binderReady = ready;
            if (ready && ch.readyNotifyScheduled.compareAndSet(false, true)) {
                ch.scheduler.execute(new AdbChannelTask(ch, 6));
            }
        }
        // Sent only to this app's own package.
        ctx.sendBroadcast(new Intent("com.evrevia.acr.ADB_CHANNEL_STATE").setPackage(ctx.getPackageName()));
    }

    // Analytics label: "session|wifi<0/1>|state<channel state>".
    public static String buildStatusTag(Context ctx) {
        // E.g. session "S", wireless debugging on and state 2 give "S|wifi1|state2".
        return SessionIds.current() + "|wifi" + (isWirelessAdbEnabled(ctx) ? 1 : 0)
                + "|state" + AdbStateProvider.queryChannelState(ctx);
    }

    // The channel's events in the "adbChannelState" preferences, which AdbStateProvider reads.
    public static final class StateStore {
        public final SharedPreferences prefs;

        public StateStore(Context ctx) {
            // MODE_MULTI_PROCESS makes other processes reload the file when they open these
            // preferences.
            prefs = ctx.getSharedPreferences("adbChannelState", Context.MODE_MULTI_PROCESS);
        }

        // The value is kept under the event's name, its time under name + "At".
        public void recordEvent(String event, boolean value) {
            // E.g. recordEvent("heartbeat", true) stores heartbeat=true and heartbeatAt=now in
            // milliseconds; apply writes asynchronously.
            prefs.edit().putBoolean(event, value).putLong(event + "At", System.currentTimeMillis()).apply();
        }
    }
}
