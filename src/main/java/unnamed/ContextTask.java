/*
 * Writes the app's profile off the calling thread: kind 1 hands a kind 2 copy of this task to a
 * fresh executor, and kind 2 calls ProfileInstaller.writeProfile.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// kind 1 moves the profile write to a one-thread background executor, kind 2 writes the profile.
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Core size 0, at most one thread, keep-alive 0 and an unbounded queue: one worker
                // is created for this task and ends once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>())
                        .execute(new ContextTask(context, 2));
                return;
            // Any kind other than 1 writes the profile directly.
            default:
                ProfileInstaller.writeProfile(context);
        }
    }
}
