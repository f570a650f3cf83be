/*
 * Choreographer frame callback whose behavior is fixed by the constructor used. The
 * DispatchRunnable constructor sets kind 0, and that runnable then runs on the frame. The
 * ProfileInstallerInitializer constructor sets kind 1, and on the frame it posts a ContextTask for
 * the stored context to the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class FrameCallbackTask implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    public FrameCallbackTask(final DispatchRunnable dispatchRunnable) {
        this.kind = 0;
        this.target = dispatchRunnable;
    }

    public FrameCallbackTask(final ProfileInstallerInitializer caller, final Context context) {
        this.kind = 1;
        this.target = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        final int kind = this.kind;
        final Object target = this.target;
        switch(kind){
            case 0:
                ((DispatchRunnable)target).run();
                return;
            default: {
                final Context context = (Context)target;
                // From API 28 the handler comes from AsyncHandlers, and earlier versions use a
                // plain main-looper Handler.
                final Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? AsyncHandlers.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // nextInt(1000) yields 0 to 999, so the task runs 5000 to 5999 ms after the frame.
                final int randomDelay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ContextTask(context, 1), 5000 + randomDelay);
                return;
            }
        }
    }
}
