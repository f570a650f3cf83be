/*
 * Records calls through the privileged PrivMain process instead of a local recorder. start picks
 * encoder settings from quality, gets the PrivMain binder, and asks it to begin a voice-call
 * recording. It remembers the returned file name in the shared AdbChannel and in a RecordStore
 * entry. stop, which only acts after a successful start, fetches the bytes into a SharedFile named
 * by the tag, acknowledges and forgets the file, and schedules a ready notice. pendingTag and
 * AdbChannel.lastAdbFileName are the state the two calls share.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.RemoteException;
import android.util.Log;

import com.evrevia.acr.shellrec.IPrivMain;
import com.evrevia.acr.shellrec.PrivMainConnection;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Recording channel that captures through the privileged PrivMain process
 * reached over ADB.
 */
public final class AdbRecorderChannel extends RecorderChannel {
    /** Whether the last stop saved the recording. */
    public volatile boolean saved;
    /** Tag of the recording started by 'start'; consumed by 'stop'. */
    public String pendingTag;

    public AdbRecorderChannel(Context ctx, RecorderListener listener) {
        super(ctx, listener);
    }

    /**
     * The default of -1 marks "never chosen". Only an explicit 1 counts, so an unset choice and a
     * declined one both read false.
     */
    public static boolean isAdbRecorderChosen(PrefsStore prefs) {
        return prefs.getLong(-1L, "useAdbRecorderChoice") == 1L;
    }

    /**
     * Only 1 or 0 is ever stored, so after this call the choice is no longer unset. Event 21 or 22
     * records the direction.
     */
    public static void setAdbRecorderChosen(PrefsStore prefs, boolean chosen, String action) {
        prefs.putLong(chosen ? 1L : 0L, "useAdbRecorderChoice");
        AnalyticsLogger.logEventCode(
                chosen ? 21 : 22,
                SessionIds.current() + "|" + action);
    }

    /**
     * Returns true only when PrivMain returned a file name and its entry was stored. Every failure
     * path clears pendingTag, so a following stop does nothing.
     */
    @Override
    public final boolean start(boolean forceInCommMode, int audioSource, int audioMode, byte loudness, String tag) {
        int samplingRate;
        int audioEncoder;
        int outputFormat;
        int bitRate;
        // quality picks the encoding. 1, 2 and 3 give AAC in MPEG-4 at 8000, 16000 and 22050 Hz
        // with 16000, 24000 and 32000 bit/s. Any other value falls back to AMR-NB at 8000 Hz and
        // 12200 bit/s.
        switch (quality) {
            case 1:
                samplingRate = 8000;
                outputFormat = MediaRecorder.OutputFormat.MPEG_4;
                audioEncoder = MediaRecorder.AudioEncoder.AAC;
                bitRate = 16000;
                break;
            case 2:
                samplingRate = 16000;
                outputFormat = MediaRecorder.OutputFormat.MPEG_4;
                audioEncoder = MediaRecorder.AudioEncoder.AAC;
                bitRate = 24000;
                break;
            case 3:
                samplingRate = 22050;
                outputFormat = MediaRecorder.OutputFormat.MPEG_4;
                audioEncoder = MediaRecorder.AudioEncoder.AAC;
                bitRate = 32000;
                break;
            default:
                bitRate = 12200;
                outputFormat = MediaRecorder.OutputFormat.AMR_NB;
                samplingRate = 8000;
                audioEncoder = MediaRecorder.AudioEncoder.AMR_NB;
                break;
        }
        // Set before the binder is reached so stop can find the tag; each failure return below
        // clears it again.
        pendingTag = tag;

        AdbChannel adb = AdbChannel.getInstance(context);
        IPrivMain priv = PrivMainConnection.get().getPriv();
        if (priv == null) {
            // Poke the connection once and ask again.
            adb.tick();
            priv = PrivMainConnection.get().getPriv();
        }
        if (priv == null) {
            pendingTag = null;
            return false;
        }

        try {
            // The returned name is the key that stop later uses to pull, acknowledge and remove
            // the recording.
            String fileName = priv.start(MediaRecorder.AudioSource.VOICE_CALL, outputFormat, audioEncoder, samplingRate, 1, bitRate);
            // A missing file name counts as failure. It is cleared here so stop never acks a stale
            // file.
            if (fileName == null || fileName.isEmpty()) {
                Log.w("AdbChannel", "start: PrivMain returned no file \u2014 treating as failure");
                adb.lastAdbFileName = null;
                pendingTag = null;
                return false;
            }
            // Kept on the AdbChannel singleton because stop reads it from there, not from this
            // object.
            adb.lastAdbFileName = fileName;

            long timestamp = System.currentTimeMillis();
            // The entry links the file name to the tag and start time. It is removed only once
            // stop has recovered the recording.
            synchronized (RecordStore.class) {
                RecordEntry entry = new RecordEntry();
                entry.tag = tag;
                entry.timestamp = timestamp;
                RecordStore.save(adb.context, fileName, entry);
            }

            return true;
        } catch (Throwable e) {
            Log.w("AdbChannel", "start failed: " + e.getMessage());
        }
        pendingTag = null;
        return false;
    }

    /**
     * The SharedFile for the tag is opened before the binder is checked, so it can be discarded
     * whichever way the fetch fails.
     */
    @Override
    public final void stop() {
        // Read-and-clear makes a repeated stop call do nothing.
        String tag = pendingTag;
        pendingTag = null;
        if (tag != null) {
            SharedFile target = SharedFile.open(context, tag);
            AdbChannel adb = AdbChannel.getInstance(context);
            String fileName = adb.lastAdbFileName;
            // Cleared up front so the next start cannot reuse it, whatever happens below.
            adb.lastAdbFileName = null;

            IPrivMain priv = PrivMainConnection.get().getPriv();
            boolean recordOk = false;
            // With no binder nothing is fetched, recordOk stays false, and the failure path below
            // discards the file.
            if (priv == null) {
                AnalyticsLogger.logEventCode(
                        37,
                        SessionIds.current() + "|priv_null");
            } else {
                try {
                    // A daemon that cannot report its version is treated as v1.
                    int version;
                    try {
                        version = priv.helloVersion();
                    } catch (RemoteException e) {
                        version = 0;
                    }
                    byte[] result;
                    if (version >= 2) {
                        // v2+ keeps the recording on its side; pull it by file name.
                        recordOk = AdbChannel.pullSharedFile(priv, fileName, target);
                    } else {
                        // v1 hands the recorded bytes back from stop().
                        result = priv.stop();
                        if (result == null || result.length == 0) {
                            Log.w("AdbChannel", "stop returned empty");
                        } else {
                            AdbChannel.writeBytes(target, result);
                            recordOk = true;
                        }
                    }

                    // The ack and record removal happen only after the bytes were saved. A failed
                    // ack is ignored and the record is still removed.
                    if (recordOk) {
                        try {
                            priv.ack(fileName);
                        } catch (RemoteException ignored) {
                        }
                        RecordStore.remove(adb.context, fileName);
                    }
                } catch (RemoteException e) {
                    Log.w("AdbChannel", "stop failed: " + e.getMessage());
                    AnalyticsLogger.logEventCode(
                            37,
                            SessionIds.current() + "|" + e.getClass().getSimpleName());
                } catch (IOException e) {
                    Log.w("AdbChannel", "stop: writing bytes failed", e);
                }
            }

            // On failure the ready task waits 3000 ms; on success it runs at once. It is scheduled
            // only if the flag was not already set.
            long millis = recordOk ? 0 : 3000;
            // compareAndSet lets only the first stop that finds the flag clear queue an
            // AdbChannelTask. Later stops add none until readyNotifyScheduled is cleared again.
            if (adb.readyNotifyScheduled.compareAndSet(false, true)) {
                adb.scheduler.schedule(new AdbChannelTask(adb, 6), millis, TimeUnit.MILLISECONDS);
            }

            // saved is volatile and written before notifyResult, so a reader woken by the failure
            // notice already sees false.
            saved = recordOk;
            // A failed stop discards the partial file and reports 0, 0 to the listener.
            if (!recordOk) {
                target.discard();
                notifyResult(0, 0);
            }
        }
    }
}
