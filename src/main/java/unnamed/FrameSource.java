/*
 * Must be built on a thread with a Looper, because Choreographer.getInstance throws otherwise.
 */
package unnamed;

import android.view.Choreographer;

// Frame callbacks of the creating thread.
public final class FrameSource {
    public final Choreographer choreographer = Choreographer.getInstance();
}
