/*
 * Records mono 16-bit PCM and streams it to an AAC encoder that writes the tag's shared file.
 * start sets the audio mode if asked, builds the recorder and encoder, then runs a reader thread
 * that scales samples and queues chunks, and a separate encoder thread. stop ends reading, sends
 * an empty final chunk, joins both threads and restores the mode. A failure discards the file.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;

import java.io.FileOutputStream;

/**
 * The plain recorder: records the given audio source in this app (an accessibility service may
 * capture while a call app does) and encodes it to AAC in the shared file named by the tag.
 * AdbRecorderChannel records through the privileged process instead.
 */
public class RecorderChannel implements EncoderCallback {
    // By quality 0 to 3, as the ADB recorder's AAC qualities.
    public static final int[] kSampleRates = {8000, 8000, 16000, 22050};
    public static final int[] kBitRates = {12200, 16000, 24000, 32000};

    public final Context context;
    public final RecorderListener listener;
    /**
     * start treats a quality outside 0 to 3 as 0.
     */
    public int quality;

    public String tag;
    public AudioRecord record;
    public AudioMuxerEncoder encoder;
    public Thread reader;
    public Thread encoding;
    /**
     * A value of -1 means the mode was not changed, so release leaves it alone.
     */
    public int savedMode = -1;
    /**
     * Volatile because the reader thread polls running, and failed may be set from another thread.
     */
    public volatile boolean running;
    public volatile boolean failed;

    public RecorderChannel(Context context, RecorderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean start(boolean forceInCommMode, int audioSource, int audioMode, final byte loudness, String tag) {
        // For example, quality 2 gives 16000 Hz at 24000 bit/s, and quality 7 falls back to 8000
        // Hz at 12200 bit/s.
        int q = (quality < 0 || quality > 3) ? 0 : quality;
        int rate = kSampleRates[q];
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // forceInCommMode takes priority over audioMode. A negative mode leaves the audio mode
        // untouched.
        int mode = forceInCommMode ? AudioManager.MODE_IN_COMMUNICATION : audioMode;
        if (mode >= 0) {
            // The old mode is saved first so release can restore it, including when start fails.
            savedMode = am.getMode();
            am.setMode(mode);
        }
        try {
            // The buffer is at least 4096 bytes, the reader's chunk size. getMinBufferSize returns
            // a negative error code on bad parameters, and max lifts that to 4096 as well.
            int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
            record = new AudioRecord(audioSource, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED)
                throw new IllegalStateException("recorder not initialized");
            encoder = new AudioMuxerEncoder(context, this, new FileOutputStream(SharedFile.open(context, tag).file), rate, kBitRates[q], 1);
            // A failed prepare has released the encoder's resources itself.
            if (!encoder.prepare()) {
                encoder = null;
                throw new IllegalStateException("encoder not prepared");
            }
            record.startRecording();
        } catch (Exception e) {
            // Only an encoder that got past prepare is released here. release then frees the
            // recorder and restores the mode.
            if (encoder != null)
                encoder.releaseResources(this, encoder.output, encoder.encoder, encoder.muxer);
            release();
            SharedFile.open(context, tag).discard();
            return false;
        }
        // tag is set only on success, so stop refers to the file this start opened.
        this.tag = tag;
        failed = false;
        running = true;
        final AudioRecord r = record;
        final AudioMuxerEncoder enc = encoder;
        encoding = new Thread(enc.createEncodeRunnable(), "EncodeLoop");
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                int n;
                // Reading stops when running is cleared or read returns 0 or a negative error
                // code.
                while (running && (n = r.read(buf, 0, buf.length)) > 0) {
                    // Loudness level l multiplies the samples by l + 1, clipped.
                    for (int i = 0; loudness > 0 && i + 1 < n; i += 2) {
                        // Samples are little-endian, with the high byte sign-extended. For
                        // example, bytes 0x10, 0xFF make -240, and loudness 1 doubles that to
                        // -480.
                        int v = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8)) * (loudness + 1);
                        // Clipping keeps loud samples from wrapping; for example, 20000 times 2
                        // becomes 32767.
                        v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
                        buf[i] = (byte) v;
                        buf[i + 1] = (byte) (v >> 8);
                    }
                    // A copy is queued because buf is reused by the next read.
                    byte[] chunk = new byte[n];
                    System.arraycopy(buf, 0, chunk, 0, n);
                    enc.input.add(chunk);
                }
            }
        }, "RecorderChannel");
        encoding.start();
        reader.start();
        return true;
    }

    public void stop() {
        // Read-and-clear makes a repeated stop call do nothing.
        AudioRecord r = record;
        if (r == null)
            return;
        // Cleared first so the reader leaves its loop after its current read.
        running = false;
        try {
            r.stop();
            reader.join();
            // Queued only after the reader has been joined, so it is the last chunk the encoder
            // receives.
            encoder.input.add(new byte[0]);
            encoding.join();
        } catch (Exception e) {
            // An interrupted join or a failing stop counts as a failed recording.
            failed = true;
        }
        release();
        // A failed recording discards the partial file and reports 0, 0 to the listener.
        if (failed) {
            SharedFile.open(context, tag).discard();
            notifyResult(0, 0);
        }
    }

    public final void release() {
        // Clearing record and savedMode makes a second call do nothing.
        if (record != null)
            record.release();
        record = null;
        if (savedMode >= 0)
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(savedMode);
        savedMode = -1;
    }

    public final void notifyResult(int what, int extra) {
        listener.onResult(what, extra);
    }

    @Override
    public void onFailure() {
        // The encoder reports its failure here. stop checks failed after the joins, so the file is
        // then discarded.
        failed = true;
    }
}
