/*
 * Drives AdbChannel and PrivMainConnection under Robolectric, where a test controls time by idling
 * the main looper and feeds mDNS results by hand. Each test starts from a cleared channel
 * singleton and a connection with no application context. tearDown shuts down whatever privileged
 * binder is cached, so no test sees another's state. startChannel and connect build the path from
 * recorder choice through discovery to a live binder. The tests cover recording hand-off,
 * stale-APK detection, heartbeat timeouts and retry back-off.
 */
package com.evrevia.acr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.evrevia.acr.adb.AdbStateProvider;
import com.evrevia.acr.adb.PrivProtocol;
import com.evrevia.acr.helper.R;
import com.evrevia.acr.shellrec.IPrivMain;
import com.evrevia.acr.shellrec.PrivMainConnection;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbPairingActivity;

import io.github.muntashirakon.adb.AdbConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNsdManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import unnamed.AdbChannel;
import unnamed.AdbRecorderChannel;
import unnamed.PrefsStore;
import unnamed.RecordStore;
import unnamed.SharedFile;

/**
 * The ADB channel with adbd played by the AdbConnection stand-in (which runs PrivMain in this
 * process) and its mDNS advert by ShadowNsdManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AdbChannelTest {
    private static final String STATE = "com.evrevia.acr.ADB_CHANNEL_STATE";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Process-wide state of the app outlives Robolectric's per-test application.
        AdbChannel.instance = null;
        // The field is private, so reflection clears it; a context left from an earlier test would
        // point at that test's discarded Application.
        Field ctx = PrivMainConnection.class.getDeclaredField("appCtx_");
        ctx.setAccessible(true);
        ctx.set(PrivMainConnection.get(), null);
        Settings.Global.putInt(app.getContentResolver(), "adb_wifi_enabled", 1);
    }

    @After
    public void tearDown() throws Exception {
        // refuse is static and would carry into later tests if left true.
        AdbConnection.refuse = false;
        AdbChannel.instance = null;
        // Shuts down the cached binder, if any, so the next test's connect starts from nothing.
        IPrivMain priv = PrivMainConnection.get().getPriv();
        if (priv != null) priv.shutdown();
        PrivMainConnection.get().getPriv();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times at 25 ms, about 10 s, idling the main looper each round so
        // posted callbacks run while background threads move on.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Asserting after the loop turns a timeout into a test failure instead of a hang.
        assertTrue(done.getAsBoolean());
    }

    // Recorder chosen, channel started, and this device's adbd found by mDNS.
    private AdbChannel startChannel() {
        AdbRecorderChannel.setAdbRecorderChosen(new PrefsStore(app), true, "test");
        AdbChannel channel = AdbChannel.getInstance(app);
        // Runs what the channel posted at start; get(0) below throws IndexOutOfBoundsException if
        // no discovery listener is registered by then.
        ShadowLooper.idleMainLooper();
        NsdServiceInfo adbd = new NsdServiceInfo();
        adbd.setServiceName("adb-device");
        adbd.setServiceType("_adb-tls-connect._tcp");
        // The resolved service points at loopback, so the connection attempt stays on this
        // machine.
        adbd.setHost(InetAddress.getLoopbackAddress());
        adbd.setPort(37099);
        ShadowNsdManager nsd = Shadow.extract(app.getSystemService(Context.NSD_SERVICE));
        // Reports the service as found, then as resolved; the resolve listener looked up next must
        // be registered in reaction to the found call.
        nsd.getDiscoveryListeners("_adb-tls-connect._tcp").get(0).onServiceFound(adbd);
        nsd.getResolveListeners(adbd).get(0).onServiceResolved(adbd);
        ShadowLooper.idleMainLooper();
        return channel;
    }

    private AdbChannel connect() throws InterruptedException {
        AdbChannel channel = startChannel();
        // Both must hold: the privileged process answers, and the channel has cached its binder.
        waitFor(() -> PrivMainConnection.get().isAlive() && channel.binderReady);
        return channel;
    }

    @Test
    public void channelStartsPrivMainAndCachesItsBinder() throws Exception {
        // Created before connecting, so its receiver must pick up the state change live rather
        // than read it at setup.
        TutorialAdbPairingActivity pairing = Robolectric.buildActivity(TutorialAdbPairingActivity.class).setup().get();
        assertEquals(View.GONE, pairing.findViewById(R.id.pairing_progress).getVisibility());
        connect();
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> STATE.equals(i.getAction())));
        // The provider must answer 2 once the state broadcast has gone out.
        assertEquals(2, AdbStateProvider.queryChannelState(app));
        // The pairing screen's receiver follows the state.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, pairing.findViewById(R.id.pairing_progress).getVisibility());
    }

    @Test
    public void recordingLandsInSharedFileAndIsAcknowledged() throws Exception {
        AdbChannel channel = connect();
        AdbRecorderChannel recorder = new AdbRecorderChannel(app, null);
        assertTrue(recorder.start(false, 0, 0, (byte) 0, "call.amr"));
        // The full path of this recording's file on the privileged side.
        File privFile = new File(channel.lastAdbFileName);
        // The device's MediaRecorder fills the privileged side's file.
        Files.write(privFile.toPath(), new byte[]{1, 2, 3});
        recorder.stop();
        // stop copies the data into the shared file named at start, deletes the privileged copy
        // and drops its record; the next three asserts check each of these.
        assertTrue(recorder.saved);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(SharedFile.open(app, "call.amr").file.toPath()));
        assertFalse(privFile.exists());
        assertFalse(RecordStore.loadRecords(app).containsKey(privFile.getPath()));
    }

    @Test
    public void staleAnnounceIsShutDownOnceThenKept() throws Exception {
        File apk = File.createTempFile("base", ".apk");
        // Pointing sourceDir at a fresh temp file gives a known APK modification time.
        app.getApplicationInfo().sourceDir = apk.getPath();
        StalePriv stale = new StalePriv();
        Bundle payload = new Bundle();
        payload.putBinder(PrivProtocol.BROADCAST_EXTRA_BINDER, stale);
        payload.putString(PrivProtocol.BROADCAST_EXTRA_TOKEN, UUID.randomUUID().toString());
        // Announces an APK time one minute older than the file's, which marks the binder as built
        // from an older APK.
        payload.putLong(PrivProtocol.BROADCAST_EXTRA_APK_MTIME, apk.lastModified() - 60_000);
        Intent announce = new Intent(PrivProtocol.BROADCAST_ACTION_BINDER_READY).setPackage(app.getPackageName())
                .putExtra(PrivProtocol.BROADCAST_EXTRA_PAYLOAD, payload);

        app.sendBroadcast(announce);
        // The first announce of a stale binder triggers exactly one shutdown and leaves no live
        // connection.
        waitFor(() -> stale.shutdowns == 1);
        assertFalse(PrivMainConnection.get().isAlive());

        app.sendBroadcast(announce);
        waitFor(() -> PrivMainConnection.get().getPriv() == stale);
        assertEquals(1, stale.shutdowns);
        // From here isBinderAlive answers false, so the binder reads as dead after the test.
        stale.dead = true;
    }

    @Test
    public void heartbeatShutsDownCachedPrivMainFromOlderApk() throws Exception {
        File apk = File.createTempFile("base", ".apk");
        app.getApplicationInfo().sourceDir = apk.getPath();
        StalePriv stale = new StalePriv();
        // Stored directly with an older APK time, skipping the broadcast path.
        PrivMainConnection.get(app).store(stale, UUID.randomUUID().toString(), apk.lastModified() - 60_000);
        // What AppConnectorCheckWork runs.
        AdbChannel.recordHeartbeat(app);
        // There is no waiting: recordHeartbeat has already shut the stale binder down by the time
        // it returns.
        assertEquals(1, stale.shutdowns);
        stale.dead = true;
    }

    @Test
    public void frozenPrivMainDoesNotCondemnTheNextOne() throws Exception {
        StalePriv frozen = new StalePriv();
        // The latch makes heartbeat() block until released, modeling a process that has stopped
        // responding.
        frozen.hang = new CountDownLatch(1);
        PrivMainConnection.get(app).store(frozen, UUID.randomUUID().toString(), 0);
        PrivMainConnection.poke(app);
        // Its heartbeat call times out after 2 s and stays stuck.
        waitFor(() -> !PrivMainConnection.get().isAlive());

        StalePriv next = new StalePriv();
        PrivMainConnection.get(app).store(next, UUID.randomUUID().toString(), 0);
        PrivMainConnection.poke(app);
        // The new binder gets its own heartbeat and counts as alive while the first call is still
        // stuck.
        waitFor(() -> next.heartbeats == 1);
        assertTrue(PrivMainConnection.get().isAlive());
        // Releases the blocked heartbeat thread so it does not outlive the test.
        frozen.hang.countDown();
        next.dead = true;
    }

    @Test
    public void refusedConnectionAnswersZeroAndRetriesWithBackoff() throws Exception {
        AdbConnection.refuse = true;
        // commit writes synchronously, so the flag is in place before the channel starts.
        app.getSharedPreferences("adbChannelState", 0).edit().putBoolean("everReady", true).commit();
        AdbChannel channel = startChannel();
        waitFor(() -> channel.failureCount == 1);
        assertTrue(channel.pairingRequired);
        assertEquals(0, AdbStateProvider.queryChannelState(app));
        // Kind 0 ran at start and waits 10 s; after one failure it waits 10000 << 1 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(20_000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
    }

    // A PrivMain built from an older APK.
    static final class StalePriv extends IPrivMain.Stub {
        /**
         * Volatile because binder methods can run on threads other than the test's, which reads
         * these counters in waitFor.
         */
        volatile int shutdowns;
        volatile boolean dead;
        volatile int heartbeats;
        volatile CountDownLatch hang;

        @Override public String start(int a, int b, int c, int d, int e, int f) { return null; }
        @Override public byte[] stop() { return null; }
        @Override public void ack(String fileName) { }
        /**
         * Reports the current protocol version, so in these tests any staleness comes only from
         * the APK time they supply.
         */
        @Override public int helloVersion() { return PrivProtocol.API_VERSION; }
        @Override public String[] listUnclaimed() { return new String[0]; }
        @Override public void heartbeat() {
            heartbeats++;
            // Counts the call before blocking, so heartbeats records an attempt even while the
            // call hangs.
            if (hang != null) try { hang.await(); } catch (InterruptedException ignored) { }
        }
        @Override public void shutdown() { shutdowns++; }
        @Override public void registerHelperCallback(IBinder callback) { }
        /**
         * Reports the binder as alive until a test sets dead.
         */
        @Override public boolean isBinderAlive() { return !dead; }
    }
}
