/*
 * Continuation for the SuspendBlock state machine. On resume it stores the result, flags label,
 * and re-enters stateMachine.invoke with itself, so the machine can read result and label to
 * continue from where it suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public SuspendBlock first;
    public SuspendValue second;
    public final SuspendBlock stateMachine;

    public CoroutineContinuation(final SuspendBlock stateMachine, final Continuation completion) {
        super(completion);
        this.stateMachine = stateMachine;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // The sign bit marks this continuation as resumed.
        this.label |= 0x80000000;
        return stateMachine.invoke(null, this);
    }
}
