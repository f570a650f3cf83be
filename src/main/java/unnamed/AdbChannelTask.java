/*
 * Performs one AdbChannel action chosen by kind, reading and writing the owner's shared fields
 * directly. Kind 0 is a poll that reposts itself on the owner's handler while the
 * PrivMainConnection daemon is not alive. Kinds 1 and 2 nudge the owner, and kinds 3 to 5 tick it.
 * Kinds 3 and 5 clear owner.nudgeScheduled after the tick, and kind 4 resets the failure state
 * before it. Any other kind claims the temporary files that the daemon reports as unclaimed.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.evrevia.acr.shellrec.IPrivMain;
import com.evrevia.acr.shellrec.PrivMainConnection;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * {@link Runnable} posted by {@link AdbChannel}; the kind passed to the constructor selects the action.
 */
public final class AdbChannelTask implements Runnable {
    public final int kind;
    public final AdbChannel owner;

    public AdbChannelTask(final AdbChannel owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Returning here skips the finally block, so the poll is not reposted once the
                // daemon is alive.
                if (PrivMainConnection.get().isAlive()) return;
                try {
                    owner.stateStore.recordEvent("networkConfirmed", owner.binderReady);
                    owner.nudgeIfNeeded();
                    if (!owner.nudgeScheduled.get()) {
                        // The ready listener runs only when no nudge is pending after
                        // nudgeIfNeeded.
                        final ReadyListener cb = owner.onReadyListener;
                        if (cb != null) cb.run();
                    }
                } finally {
                    // Retry with exponential backoff while the privileged daemon is not alive.
                    synchronized (owner.stateLock) {
                        if (owner.handler != null && !PrivMainConnection.get().isAlive()) {
                            // The delay is 10000 ms shifted left by failureCount capped at 5, then
                            // capped at 300000 ms. For example, 0 failures give 10 s, 3 give 80 s,
                            // and 5 or more give 320 s, cut to 300 s. Capping the shift also keeps
                            // the long from overflowing.
                            owner.handler.postDelayed(this, Math.min(10000L << Math.min(owner.failureCount, 5), 300000L));
                        }
                    }
                }
                return;
            }
            case 1: {
                owner.nudgeIfNeeded();
                return;
            }
            case 2: {
                owner.nudgeIfNeeded();
                return;
            }
            case 3: {
                try {
                    owner.tick();
                } finally {
                    // The flag is cleared in finally, so a throwing tick does not leave it set.
                    owner.nudgeScheduled.set(false);
                }
                return;
            }
            case 4: {
                synchronized (owner.bootstrapLock) {
                    // The reset happens under bootstrapLock, while tick runs only after the lock
                    // is released.
                    owner.failureCount = 0;
                    owner.pairingRequired = false;
                    owner.forceRetry = true;
                }
                owner.tick();
                return;
            }
            case 5: {
                try {
                    owner.tick();
                } finally {
                    owner.nudgeScheduled.set(false);
                }
                return;
            }
            default: {
                // This is cleared first, even when the daemon is missing or too old and the method
                // returns early.
                owner.readyNotifyScheduled.set(false);
                try {
                    final IPrivMain priv = PrivMainConnection.get().getPriv();
                    if (priv == null) return;
                    // Only daemons reporting version 2 or later are asked for unclaimed files.
                    boolean v2 = false;
                    try { v2 = priv.helloVersion() >= 2; } catch (final RemoteException ignored) { /* treated as unsupported */ }
                    if (!v2) return;
                    final String[] paths;
                    try {
                        paths = priv.listUnclaimed();
                    } catch (final RemoteException e) {
                        Log.w("AdbChannel", "listUnclaimed failed: " + e.getMessage());
                        return;
                    }
                    // A null list counts as empty. The claimed set holds every listed path plus
                    // lastAdbFileName.
                    final Set<String> claimed = new HashSet<>(Arrays.asList(
                            paths == null ? new String[0] : paths));
                    final String justLaunched = owner.lastAdbFileName;
                    if (justLaunched != null) claimed.add(justLaunched);
                    if (paths != null) for (final String path : paths) {
                        // The file the channel just launched stays in the saved set but is not
                        // claimed.
                        if (path.equals(justLaunched)) continue;
                        owner.claimTempFile(priv, path);
                    }
                    RecordStore.saveClaimed(owner.context, claimed);
                } catch (final Throwable t) {
                    Log.w("AdbChannel", "claim failed", t);
                }
                return;
            }
        }
    }
}
