/*
 * Builds an asynchronous Handler bound to the looper passed in.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {
    // API 28+: messages of this handler are not held back by sync barriers.
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
