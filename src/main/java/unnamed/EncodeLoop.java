/*
 * Runs on the encoder thread. It takes PCM chunks from the AudioMuxerEncoder's queue, copies each
 * into as many codec input buffers as needed, and drains finished output into the muxer after
 * every input attempt. An empty chunk is queued with the end-of-stream flag; draining then
 * continues until that flag comes out, and the codec, muxer and output stream are closed in that
 * order.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Feeds the queued PCM to the AAC encoder and writes its output to the muxer until the end of
 * the stream, then closes everything; any error releases the encoder through releaseResources.
 */
public final class EncodeLoop implements Runnable {
    public final AudioMuxerEncoder encoder;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public EncodeLoop(AudioMuxerEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void run() {
        final AudioMuxerEncoder e = encoder;
        try {
            // Counts the 16-bit samples queued so far (bytes / 2), which give each input buffer
            // its presentation time.
            long samples = 0;
            boolean last = false;
            boolean done = false;
            while (!last) {
                byte[] pcm = e.input.take();
                last = pcm.length == 0;
                int offset = 0;
                boolean queued = false;
                // An empty last chunk has no bytes, so queued forces one pass to send the
                // end-of-stream flag in an empty buffer.
                while (offset < pcm.length || (last && !queued)) {
                    // Waits up to 10 ms (10000 microseconds) for an input buffer; on a timeout the
                    // loop just drains and tries again.
                    int index = e.encoder.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        ByteBuffer buffer = e.encoder.getInputBuffer(index);
                        buffer.clear();
                        int n = Math.min(buffer.remaining(), pcm.length - offset);
                        buffer.put(pcm, offset, n);
                        // Time in microseconds: for example, 44100 samples queued at a sampleRate
                        // of 44100 give 1000000.
                        e.encoder.queueInputBuffer(index, 0, n, samples * 1000000L / e.sampleRate,
                                last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        offset += n;
                        samples += n / 2;
                        queued = true;
                    }
                    done = drain();
                }
            }
            // All input has been queued; keep draining until the end-of-stream buffer has been
            // written.
            while (!done) {
                done = drain();
            }
            e.encoder.stop();
            e.encoder.release();
            e.muxer.stop();
            e.muxer.release();
            e.output.close();
        } catch (Exception ex) {
            // Any failure, including an interrupted take, passes the callback and every resource
            // to releaseResources.
            e.releaseResources(e.callback, e.output, e.encoder, e.muxer);
        }
    }

    // Moves the encoded output to the muxer; true once the end of the stream came out.
    public final boolean drain() {
        final AudioMuxerEncoder e = encoder;
        while (true) {
            int index = e.encoder.dequeueOutputBuffer(info, 10000);
            // Arrives before the first encoded data; the track can only be added, and the muxer
            // started, with the format the encoder reports.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                e.trackIndex = e.muxer.addTrack(e.encoder.getOutputFormat());
                e.muxer.start();
            } else if (index >= 0) {
                // Codec config data already travels in the track format, so it is not written as a
                // sample; empty buffers are skipped as well.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    e.muxer.writeSampleData(e.trackIndex, e.encoder.getOutputBuffer(index), info);
                }
                e.encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    return true;
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            }
        }
    }
}
