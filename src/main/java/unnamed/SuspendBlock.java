/*
 * invoke takes the argument together with the continuation through which the block later resumes.
 */
package unnamed;

import kotlin.coroutines.Continuation;

// A suspending function's state machine: resumed through its continuation.
public interface SuspendBlock {
    Object invoke(Object argument, Continuation<Object> continuation);
}
