/*
 * Runs as its own process: main builds a context, registers for pings and announces its Binder,
 * then loops until shutdown quits the looper. The helper drives it over IPrivMain: start records
 * into a new file in dir, stop ends it but leaves the file, listUnclaimed reports every file
 * except the one being recorded, and ack deletes a file once it has been copied out. Recorder
 * state is guarded by the object's lock, since Binder calls arrive on other threads.
 */
package com.evrevia.acr.shellrec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;

import com.evrevia.acr.adb.PrivProtocol;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The privileged process. AdbChannel starts it through an adb shell from the staged APK as
 * "app_process / com.evrevia.acr.shellrec.PrivMain <sharedDir> <helperPackage>", so it runs as the
 * shell user. It records with MediaRecorder into the shared directory, which the helper reads, and
 * announces its Binder with the PRIV_MAIN_BINDER broadcast, again on every PRIV_MAIN_PING.
 */
public final class PrivMain extends IPrivMain.Stub {
    public final Context context;
    public final File dir;
    public final String helperPackage;
    /**
     * A fresh random value for every start of the process, sent with each announcement.
     */
    public final String token = UUID.randomUUID().toString();
    /**
     * Uptime at start; announce reports the time elapsed since then.
     */
    public final long startedAt = SystemClock.uptimeMillis();
    public Looper looper;
    public BroadcastReceiver pingReceiver;
    public MediaRecorder recorder;
    /**
     * The file being written, or null when idle; listUnclaimed leaves it out.
     */
    public File recording;
    public volatile boolean alive = true;

    public PrivMain(Context context, File dir, String helperPackage) {
        this.context = context;
        this.dir = dir;
        this.helperPackage = helperPackage;
        // Created up front so start and listUnclaimed find the directory.
        dir.mkdirs();
    }

    public static void main(String[] args) throws Exception {
        // The main thread needs a Looper for the ping handler; main then blocks in Looper.loop
        // until shutdown quits it.
        Looper.prepare();
        final PrivMain main = new PrivMain(processContext(), new File(args[0]), args[1]);
        main.looper = Looper.myLooper();
        main.pingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                main.announce();
            }
        };
        // Exported so pings from the helper's app, which runs as another uid, are delivered.
        main.context.registerReceiver(main.pingReceiver, new IntentFilter(PrivProtocol.BROADCAST_ACTION_PING),
                null, new Handler(main.looper), Context.RECEIVER_EXPORTED);
        // Announces once at start without waiting for a ping.
        main.announce();
        Looper.loop();
    }

    // app_process starts a bare process, where ShellContext builds the context; a process that
    // already runs an application (the device stand-in runs main in the helper's) keeps its own.
    static Context processContext() throws Exception {
        // currentApplication returns null in a bare app_process, which selects ShellContext.
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        return app != null ? app : ShellContext.create();
    }

    public void announce() {
        Bundle payload = new Bundle();
        payload.putBinder(PrivProtocol.BROADCAST_EXTRA_BINDER, this);
        payload.putString(PrivProtocol.BROADCAST_EXTRA_TOKEN, token);
        payload.putInt(PrivProtocol.BROADCAST_EXTRA_PID, Process.myPid());
        // The staged APK's mtime, so the helper can tell a process started from older code.
        payload.putLong(PrivProtocol.BROADCAST_EXTRA_APK_MTIME, new File(PrivProtocol.APK_SHADOW_PATH).lastModified());
        payload.putLong(PrivProtocol.BROADCAST_EXTRA_UPTIME_MS, SystemClock.uptimeMillis() - startedAt);
        context.sendBroadcast(new Intent(PrivProtocol.BROADCAST_ACTION_BINDER_READY).setPackage(helperPackage)
                .putExtra(PrivProtocol.BROADCAST_EXTRA_PAYLOAD, payload));
    }

    // Returns the file's path, or null when the recorder cannot start.
    @Override
    public synchronized String start(int audioSource, int outputFormat, int audioEncoder, int samplingRate,
                                     int channels, int bitRate) {
        // A recording still running is stopped first; its file stays in dir and later shows up in
        // listUnclaimed.
        stopRecorder();
        // Named by start time in milliseconds; AMR_NB gets ".amr", every other format ".m4a".
        File file = new File(dir, "rec-" + System.currentTimeMillis()
                + (outputFormat == MediaRecorder.OutputFormat.AMR_NB ? ".amr" : ".m4a"));
        // From API 31 the recorder is attributed through the context (ShellContext31).
        MediaRecorder r = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(context) : new MediaRecorder();
        try {
            r.setAudioSource(audioSource);
            r.setOutputFormat(outputFormat);
            r.setAudioEncoder(audioEncoder);
            r.setAudioSamplingRate(samplingRate);
            r.setAudioChannels(channels);
            r.setAudioEncodingBitRate(bitRate);
            r.setOutputFile(file.getPath());
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            file.delete();
            return null;
        }
        recorder = r;
        recording = file;
        return file.getPath();
    }

    // Version 2 keeps the recording in its file until ack.
    @Override
    public byte[] stop() {
        // Always returns null; the caller reads the file itself.
        stopRecorder();
        return null;
    }

    private synchronized void stopRecorder() {
        if (recorder == null) return;
        try {
            // MediaRecorder.stop throws when no valid audio was captured; release must still run.
            recorder.stop();
        } catch (RuntimeException ignored) {
            // nothing was recorded
        }
        recorder.release();
        recorder = null;
        recording = null;
    }

    // Only a file of the shared directory is deleted, whatever path is given.
    @Override
    public void ack(String fileName) {
        // getName drops any directories, so "/x/y/rec-1.m4a" deletes dir/rec-1.m4a.
        new File(dir, new File(fileName).getName()).delete();
    }

    @Override
    public int helloVersion() {
        return PrivProtocol.API_VERSION;
    }

    // The file being recorded is not claimable yet.
    @Override
    public synchronized String[] listUnclaimed() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles gives null when the directory is missing or unreadable, which yields an empty
        // list.
        if (files != null) for (File f : files) if (!f.equals(recording)) paths.add(f.getPath());
        return paths.toArray(new String[0]);
    }

    @Override
    public void heartbeat() {
    }

    @Override
    public void shutdown() {
        // Stops the recorder before the looper ends, so the file is finished before main returns.
        stopRecorder();
        alive = false;
        if (pingReceiver != null) context.unregisterReceiver(pingReceiver);
        if (looper != null) looper.quitSafely();
    }

    @Override
    public void registerHelperCallback(IBinder callback) throws RemoteException {
        // When the helper's callback Binder dies, recording stops; the file stays in dir to be
        // claimed.
        callback.linkToDeath(this::stopRecorder, 0);
    }

    // False once shut down, as for a process that has exited.
    @Override
    public boolean isBinderAlive() {
        return alive;
    }
}
