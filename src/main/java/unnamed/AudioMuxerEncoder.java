/*
 * Sets up an AAC audio encoder and an MPEG-4 muxer that writes to the descriptor of a
 * caller-supplied output stream, then hands encoding to an EncodeLoop that receives this whole
 * object. prepare must succeed before that runnable is used. It creates the muxer first, then
 * configures and starts the encoder. On any failure it goes through releaseResources, which
 * reports the failure to the callback and tears down whatever was created. The muxer, track index
 * and encoder are public mutable fields.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AudioMuxerEncoder extends EncoderTask {
  public final int sampleRate;
  public final int bitRate;
  public final int channelCount;
  public final String tempPath;

  public MediaMuxer muxer = null;
  public int trackIndex = -1;
  public MediaCodec encoder = null;

  public AudioMuxerEncoder(Context context, EncoderCallback callback, FileOutputStream output, int sampleRate, int bitRate, int channelCount) {
    super(callback, output);

    this.sampleRate = sampleRate;
    this.bitRate = bitRate;
    this.channelCount = channelCount;
    // Fixed name in the app cache directory. Before API 26, createMuxer opens a path-based muxer
    // on this file, and releaseResources deletes it whenever it runs.
    tempPath = context.getCacheDir().getAbsolutePath()
          + File.separator + "tmp.mp4";
  }

  @Override
  public final boolean prepare() {
    // configure aac encoder and muxer.
        final MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate,
                channelCount);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        try {
            // The muxer is made before the encoder, so on a first call a failure here leaves
            // encoder null and only the stream and temp file need cleanup.
            muxer = createMuxer(output.getFD());
        } catch (Exception e) {
            releaseResources(callback, output, encoder, muxer);
            return false;
        }
        // configure the encoder
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            // configure or start can throw; the catch then releases both this codec and the muxer
            // already created.
            encoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (Exception e) {
            releaseResources(callback, output, encoder, muxer);
            return false;
        }
    return true;
  }

    public final void releaseResources(EncoderCallback callback,
      FileOutputStream f, MediaCodec encoder, MediaMuxer muxer) {
        // The failure callback fires before any cleanup, and every cleanup exception after it is
        // swallowed, so one failing step does not stop the later ones.
        callback.onFailure();
        try {
            f.close();
        } catch (IOException ignored) {
        }
    // delete the temp file
    new File(tempPath).delete();
    if (encoder != null) {
                try {
        encoder.stop();
        encoder.release();
      } catch (Exception ignored) {
            }
    }
    if (muxer != null) {
            try {
        // MediaMuxer.stop throws on a muxer that was never started, so stop is tried only once
        // trackIndex has moved off its initial -1; release runs either way.
        if (trackIndex != -1) {
          muxer.stop();
        }
      muxer.release();
      } catch (Exception ignored) {
            }
    }
  }

  @Override
  public final Runnable createEncodeRunnable() {
    return new EncodeLoop(this);
  }

    /**
     * Any of the declared reflective or IO exceptions propagates to prepare, which treats it like
     * any other muxer failure.
     */
    public final MediaMuxer createMuxer(FileDescriptor fd) throws IOException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return MuxerCompat26.createMuxer(fd);
    } else {
      // Older platforms have no file descriptor constructor, so a muxer is rebound to the descriptor via reflection.
      MediaMuxer muxer = new MediaMuxer(tempPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      muxer.release();

      Method nativeSetupMethod = MediaMuxer.class.getDeclaredMethod("nativeSetup", FileDescriptor.class, int.class);
      nativeSetupMethod.setAccessible(true);
      // nativeSetup returns a native handle bound to fd, and it is stored in mNativeObject so
      // later muxer calls use that descriptor.
      Object nativeObject = nativeSetupMethod.invoke(muxer, fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

      Field nativeStateField = MediaMuxer.class.getDeclaredField("mNativeObject");
      nativeStateField.setAccessible(true);
      nativeStateField.set(muxer, nativeObject);

      Field muxerState = MediaMuxer.class.getDeclaredField("mState");
      muxerState.setAccessible(true);
      muxerState.setInt(muxer, 0);

      Field guard = MediaMuxer.class.getDeclaredField("mCloseGuard");
      guard.setAccessible(true);
      // Re-opens the close guard that release closed, naming release as the cleanup call it
      // expects.
      Object closeGuard = guard.get(muxer);
      Method openCloseGuard = closeGuard.getClass().getDeclaredMethod("open", String.class);
      openCloseGuard.setAccessible(true);
      openCloseGuard.invoke(closeGuard, "release");

      return muxer;
    }
  }
}
