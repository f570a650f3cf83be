/*
 * Kind 2, the only handled kind, blocks on the ListenableResult in target via getDone. Any
 * exception is rethrown as IllegalStateException on the thread running this task. The returned
 * value is discarded, and other kinds return at once.
 */
package unnamed;

public final class ResultCheck implements Runnable {
    public final int kind;
    public final Object target;

    public ResultCheck(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // A failed config load surfaces here instead of being dropped.
                try {
                    ((ListenableResult) target).getDone();
                } catch (Exception e) {
                    throw new IllegalStateException("Config load failed", e);
                }
                return;
        }
    }
}
