/*
 * Exposes a ListenableFuture that is settled by complete.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

// A result settled once, later, through completer; listeners run on their executors when it is.
public final class PendingResult {
    public CallbackToFutureAdapter.Completer<Object> completer;
    public final ListenableFuture<Object> future = CallbackToFutureAdapter.getFuture(this::attach);

    /**
     * getFuture calls this at once during field initialization, so completer is set before the
     * constructor ends. The returned string only labels the future in its toString.
     */
    private Object attach(CallbackToFutureAdapter.Completer<Object> completer) {
        this.completer = completer;
        return "PendingResult";
    }

    public boolean complete(Object value) {
        // set returns false when the future is already done or cancelled, so only the first value
        // counts.
        return completer.set(value);
    }

    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }
}
