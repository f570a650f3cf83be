/*
 * Chains a step after a ListenableResult: output runs function on input's value, started as a
 * listener of input on executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class FutureUtils {
    // Applies function to input's value on executor once input is done; a failure passes through.
    public static ListenableResult transform(ListenableResult input, UnlockedLoad function, Executor executor) {
        // getDone rethrows input's failure, so output fails with the same exception.
        ListenableResult output = new ListenableResult(() -> function.apply(input.getDone()));
        input.addListener(output, executor);
        return output;
    }
}
