package com.evrevia.acr.shellrec;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import unnamed.AdbChannel;

/**
 * Process-wide cache for the live PrivMain Binder.
 *
 * Liveness is checked by a DeathRecipient and by a 30s heartbeat (a remote
 * call to PrivMain, run on a background thread with a 2s timeout). Whichever
 * notices first clears the cache; the other then finds nothing to clear.
 * After a clear, AdbChannel.broadcastState(ctx, false) is published.
 */
public final class PrivMainConnection {
    private static final String kTag = "PrivMainConn";
    private static final PrivMainConnection sInstance = new PrivMainConnection();

    private final Object lock_ = new Object();
    // GuardedBy lock_
    private IPrivMain priv_;
    private IBinder.DeathRecipient deathRecipient_;
    // Application context captured by get(ctx); used to publish state changes.
    private Context appCtx_;
    private String token_;
    // APK mtime reported by the cached PrivMain; 0 when nothing is cached.
    private long apkMtime_;
    // Callback Binder registered with each PrivMain; one instance for the
    // lifetime of the singleton.
    private final IBinder helperCallback_ = new Binder();

    // Periodic liveness check, run on its own HandlerThread.
    private HandlerThread heartbeatThread_;
    private Handler heartbeatHandler_;
    // Thread of the current heartbeat call; null once it has returned in time.
    private volatile Thread inFlightTx_;
    private static final long kHeartbeatPeriodMs = 30_000L;
    private static final long kHeartbeatTimeoutMs = 2_000L;

    private PrivMainConnection() {}

    public static PrivMainConnection get() { return sInstance; }

    /** Like {@link #get()} but also caches appCtx on first call. */
    public static PrivMainConnection get(Context ctx) {
        if (ctx != null && sInstance.appCtx_ == null) {
            sInstance.appCtx_ = ctx.getApplicationContext();
        }
        return sInstance;
    }

    /** Broadcast a ping asking PrivMain to send its Binder again. */
    public static void ping(Context ctx) {
        get(ctx);
        Intent p = new Intent("com.evrevia.acr.PRIV_MAIN_PING");
        try {
            ctx.getApplicationContext().sendBroadcast(p);
        } catch (Throwable t) {
            Log.w(kTag, "ping send failed", t);
        }
    }

    /**
     * Schedule an immediate heartbeat on the background handler. Returns
     * without waiting for it.
     */
    public static void poke(Context ctx) {
        PrivMainConnection self = get(ctx);
        synchronized (self.lock_) {
            if (self.priv_ == null) return;
            Handler h = self.heartbeatHandler_;
            if (h != null) h.post(self.heartbeatTick_);
        }
    }

    private final Runnable heartbeatTick_ = new Runnable() {
        @Override public void run() {
            IPrivMain priv = getPriv();
            if (priv == null) return;
            doTimedHeartbeat(priv);
            // Reschedule only if this loop still belongs to the cached priv_;
            // after an invalidation the next store() starts a fresh loop.
            synchronized (lock_) {
                if (heartbeatHandler_ != null && priv_ == priv) {
                    heartbeatHandler_.removeCallbacks(this);
                    heartbeatHandler_.postDelayed(this, kHeartbeatPeriodMs);
                }
            }
        }
    };

    private void doTimedHeartbeat(final IPrivMain priv) {
        // A previous call that still hasn't returned means PrivMain is frozen:
        // don't start another one, mark the cached Binder dead instead.
        Thread prev = inFlightTx_;
        if (prev != null && prev.isAlive()) {
            Log.w(kTag, "heartbeat: previous tx still in flight — PrivMain frozen, marking dead");
            boolean cleared;
            synchronized (lock_) {
                cleared = (priv_ == priv) && clearLocked();
            }
            if (cleared) publishDead();
            return;
        }
        final Thread tx = new Thread(new Runnable() {
            @Override public void run() {
                try { priv.heartbeat(); } catch (Throwable ignore) {}
            }
        }, "PrivMainConn-tx");
        tx.setDaemon(true);
        inFlightTx_ = tx;
        tx.start();
        try {
            tx.join(kHeartbeatTimeoutMs);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            return;
        }
        if (tx.isAlive()) {
            // The call is stuck; leave the thread running and clear the cache.
            // The next tick sees it still alive and short-circuits above.
            Log.w(kTag, "heartbeat timed out — PrivMain frozen, marking dead");
            boolean cleared;
            synchronized (lock_) {
                cleared = (priv_ == priv) && clearLocked();
            }
            if (cleared) publishDead();
        } else {
            inFlightTx_ = null;
        }
    }

    /** Store a Binder received from PrivMain. `token` identifies the
     *  PrivMain instance that sent it; a re-delivery carrying the token we
     *  already hold is ignored. `apkMtime` is the APK mtime reported by
     *  that PrivMain. */
    public void store(IPrivMain priv, String token, long apkMtime) {
        if (priv == null) return;
        boolean linked = true;
        synchronized (lock_) {
            if (token != null && token.equals(token_) && priv_ != null) {
                // Same token → same PrivMain we already hold.
                return;
            }
            // Different token → replace the cached Binder.
            clearLocked();
            priv_ = priv;
            // A call still stuck in the old PrivMain says nothing of the new one.
            inFlightTx_ = null;
            token_ = token;
            apkMtime_ = apkMtime;
            try {
                final IBinder b = priv.asBinder();
                deathRecipient_ = new IBinder.DeathRecipient() {
                    @Override public void binderDied() {
                        Log.i(kTag, "PrivMain Binder died");
                        boolean cleared = false;
                        synchronized (lock_) {
                            if (priv_ != null && priv_.asBinder() == b) cleared = clearLocked();
                        }
                        if (cleared) publishDead();
                    }
                };
                b.linkToDeath(deathRecipient_, 0);
            } catch (RemoteException e) {
                Log.w(kTag, "linkToDeath on dead binder", e);
                clearLocked();
                linked = false;
            }
            if (linked) {
                try { priv.registerHelperCallback(helperCallback_); }
                catch (RemoteException e) { Log.w(kTag, "registerHelperCallback failed", e); }
                startHeartbeatLocked();
            }
        }
        if (!linked) {
            publishDead();
            return;
        }
        // Published outside the lock.
        if (appCtx_ != null) AdbChannel.broadcastState(appCtx_, true);
        Log.i(kTag, "PrivMain Binder cached (token=" + token + ")");
    }

    /** Return the cached PrivMain, or null if unset (or currently dead). */
    public IPrivMain getPriv() {
        IPrivMain p;
        boolean cleared = false;
        synchronized (lock_) {
            if (priv_ == null) return null;
            if (!priv_.asBinder().isBinderAlive()) {
                cleared = clearLocked();
                p = null;
            } else {
                p = priv_;
            }
        }
        // Published outside the lock.
        if (cleared) publishDead();
        return p;
    }

    /** Is a live PrivMain Binder currently cached? */
    public boolean isAlive() { return getPriv() != null; }

    /**
     * APK mtime reported by the currently cached PrivMain. Returns 0 if no
     * Binder is cached.
     */
    public long getApkMtime() {
        synchronized (lock_) { return apkMtime_; }
    }

    // GuardedBy lock_. Drops the cache, unlinks the DeathRecipient and stops
    // the heartbeat. Returns false when there was nothing to drop.
    private boolean clearLocked() {
        boolean had = priv_ != null;
        if (priv_ != null && deathRecipient_ != null) {
            try { priv_.asBinder().unlinkToDeath(deathRecipient_, 0); } catch (Throwable ignore) {}
        }
        priv_ = null;
        token_ = null;
        apkMtime_ = 0L;
        deathRecipient_ = null;
        stopHeartbeatLocked();
        return had;
    }

    private void publishDead() {
        // Called outside `lock_`.
        if (appCtx_ != null) AdbChannel.broadcastState(appCtx_, false);
    }

    // GuardedBy lock_.
    private void startHeartbeatLocked() {
        if (heartbeatHandler_ != null) return;
        heartbeatThread_ = new HandlerThread("PrivMainConn-heartbeat");
        heartbeatThread_.start();
        heartbeatHandler_ = new Handler(heartbeatThread_.getLooper());
        heartbeatHandler_.postDelayed(heartbeatTick_, kHeartbeatPeriodMs);
    }

    // GuardedBy lock_.
    private void stopHeartbeatLocked() {
        if (heartbeatHandler_ != null) {
            heartbeatHandler_.removeCallbacks(heartbeatTick_);
            heartbeatHandler_ = null;
        }
        if (heartbeatThread_ != null) {
            heartbeatThread_.quitSafely();
            heartbeatThread_ = null;
        }
    }
}
