/*
 * Runs work once the device user is unlocked. whenUnlocked wraps the task in a ListenableResult,
 * registers for ACTION_USER_UNLOCKED and also checks the current state, so the task starts on
 * whichever comes first. isUserUnlocked keeps the UserManager in a static field after the first
 * lookup.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class DirectBoot {
    /**
     * Filled on the first isUserUnlocked call, without locking.
     */
    public static UserManager userManager;

    // API 24+.
    public static boolean isUserUnlocked(Context context) {
        if (userManager == null) {
            userManager = context.getSystemService(UserManager.class);
        }
        return userManager.isUserUnlocked();
    }

    // Runs task on executor once the user is unlocked; the result completes with it.
    public static ListenableResult whenUnlocked(Context context, Callable<Object> task, Executor executor) {
        ListenableResult result = new ListenableResult(task);
        Context app = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            // Both the broadcast and the direct check below can call onReceive; the flag and
            // synchronized let only the first call unregister and execute.
            boolean done;

            @Override
            public synchronized void onReceive(Context c, Intent intent) {
                if (!done) {
                    done = true;
                    app.unregisterReceiver(this);
                    executor.execute(result);
                }
            }
        };
        app.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
        // Unlocked before the receiver was in place: its broadcast is over.
        if (isUserUnlocked(app)) {
            // onReceive never reads its intent, so null is passed.
            receiver.onReceive(app, null);
        }
        return result;
    }
}
