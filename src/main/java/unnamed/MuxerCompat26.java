/*
 * Opens an MP4 MediaMuxer on a file descriptor, using a constructor the platform offers from API
 * 26.
 */
package unnamed;

import android.media.MediaMuxer;

import java.io.FileDescriptor;
import java.io.IOException;

public final class MuxerCompat26 {
    public static MediaMuxer createMuxer(FileDescriptor fd) throws IOException {
        return new MediaMuxer(fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }
}
