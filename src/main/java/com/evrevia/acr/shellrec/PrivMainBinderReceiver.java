package com.evrevia.acr.shellrec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import unnamed.AdbChannel;
import unnamed.AnalyticsLogger;
import unnamed.SessionIds;

/**
 * Receives the PrivMain Binder broadcast and caches it in PrivMainConnection.
 *
 * A PrivMain whose APK mtime differs from the installed APK is stale. On the
 * first stale announce of a token (when a respawn is possible) it is asked to
 * shut down and a respawn is triggered; on later announces of the same token
 * it is kept as a fallback.
 */
public class PrivMainBinderReceiver extends BroadcastReceiver {
    private static final String kTag = "PrivMainBinderRecv";

    // Number of stale announces seen so far, per token.
    private static final java.util.Map<String, Integer> shutdownRequested_ =
            new java.util.HashMap<String, Integer>();

    private static boolean canSpawn(Context ctx) {
        return AdbChannel.isWirelessAdbEnabled(ctx);
    }

    private static int countStaleAnnounce(String token) {
        if (token == null) return 0;
        synchronized (shutdownRequested_) {
            Integer n = shutdownRequested_.get(token);
            int before = n != null ? n : 0;
            shutdownRequested_.put(token, before + 1);
            return before;
        }
    }

    private static long currentApkMtime(Context ctx) {
        try {
            return new java.io.File(ctx.getApplicationInfo().sourceDir).lastModified();
        } catch (Throwable t) { return 0; }
    }

    private static boolean isStale(Context ctx, long advertMtime) {
        long cur = currentApkMtime(ctx);
        return advertMtime > 0 && cur > 0 && Math.abs(cur - advertMtime) > 2000L;
    }

    /**
     * Re-check the cached PrivMain's apkMtime against the current APK. If it is
     * stale and a respawn is possible, shut it down and trigger a respawn.
     */
    public static void replaceIfStale(Context ctx) {
        PrivMainConnection conn = PrivMainConnection.get(ctx);
        IPrivMain priv = conn.getPriv();
        if (priv == null) return;
        long advertMtime = conn.getApkMtime();
        if (!isStale(ctx, advertMtime)) return;
        if (!canSpawn(ctx)) return;
        Log.i(kTag, "stale PrivMain, wifi-debug on — shutdown + respawn");
        try { priv.shutdown(); } catch (Throwable ignore) {}
        AdbChannel.forceBootstrap(ctx);
    }

    // Reports the stale-shutdown outcome on the 1st, 11th and 101st announce of
    // a token, with the PrivMain uptime bucketed.
    private static void reportStale(int priorAnnounces, long uptimeMs) {
        if (priorAnnounces != 0 && priorAnnounces != 10 && priorAnnounces != 100) return;
        String uptimeBucket;
        if (uptimeMs < 0) uptimeBucket = "up_unknown";
        else if (uptimeMs < 3600_000L) uptimeBucket = "up_lt1h";
        else if (uptimeMs < 86_400_000L) uptimeBucket = "up_lt1d";
        else uptimeBucket = "up_ge1d";

        StringBuilder sb = new StringBuilder();
        sb.append(SessionIds.current()).append("|");
        sb.append(priorAnnounces == 0 ? "first" : "repeat")
          .append("|").append(uptimeBucket);
        AnalyticsLogger.logEventValue(40, priorAnnounces, sb.toString());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.evrevia.acr.PRIV_MAIN_BINDER".equals(intent.getAction())) return;
        Bundle payload = intent.getBundleExtra("payload");
        if (payload == null) { Log.w(kTag, "broadcast without payload"); return; }

        IBinder binder = payload.getBinder("binder");
        if (binder == null) { Log.w(kTag, "payload without binder"); return; }
        final String token = payload.getString("token");
        final long apkMtime = payload.getLong("apkMtime", 0);
        final int pid = payload.getInt("pid", 0);
        // -1 when the sender did not report an uptime.
        final long uptimeMs = payload.getLong("uptimeMs", -1L);

        final IPrivMain priv = IPrivMain.Stub.asInterface(binder);
        // The work below runs on a background thread; goAsync keeps the
        // broadcast pending until it finishes.
        final Context appCtx = context.getApplicationContext();
        final android.content.BroadcastReceiver.PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    boolean stale = isStale(appCtx, apkMtime);
                    Log.i(kTag, "binder ready: apkMtime=" + apkMtime
                            + " current=" + currentApkMtime(appCtx)
                            + " stale=" + stale
                            + " canSpawn=" + canSpawn(appCtx)
                            + " pid=" + pid
                            + " uptimeMs=" + uptimeMs);
                    if (stale && canSpawn(appCtx)) {
                        // Only the first stale announce of a token triggers a
                        // shutdown; later ones keep the Binder as a fallback.
                        int priorAnnounces = countStaleAnnounce(token);
                        reportStale(priorAnnounces, uptimeMs);
                        if (priorAnnounces == 0) {
                            Log.i(kTag, "stale PrivMain — shutdown + respawn");
                            try { priv.shutdown(); } catch (Throwable ignore) {}
                            AdbChannel.forceBootstrap(appCtx);
                            return;
                        }
                        Log.w(kTag, "stale PrivMain survived shutdown (announce #"
                                + priorAnnounces + ") — keeping as fallback");
                    } else if (stale) {
                        Log.i(kTag, "stale PrivMain but no network — keeping as fallback");
                    }
                    PrivMainConnection.get(appCtx).store(priv, token, apkMtime);
                } finally {
                    pendingResult.finish();
                }
            }
        }, "PrivMainBinderRecv-store").start();
    }
}
