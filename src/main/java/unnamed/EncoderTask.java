/*
 * Base of an encoder: subclasses set up in prepare and return from createEncodeRunnable the loop
 * that moves input into output.
 */
package unnamed;

import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Encodes 16-bit PCM chunks put in input into output on the thread running
 * createEncodeRunnable(); an empty chunk ends the stream.
 */
public abstract class EncoderTask {
    public final EncoderCallback callback;
    public final FileOutputStream output;
    /**
     * Unbounded queue, so producers never block on put, while take blocks the encode thread until
     * a chunk arrives.
     */
    public final LinkedBlockingQueue<byte[]> input = new LinkedBlockingQueue<>();

    public EncoderTask(EncoderCallback callback, FileOutputStream output) {
        this.callback = callback;
        this.output = output;
    }

    public abstract boolean prepare();

    public abstract Runnable createEncodeRunnable();
}
