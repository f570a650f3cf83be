/*
 * Runs a follow-up chosen by kind. Only kind 4 does anything; every other kind returns at once.
 */
package unnamed;

public final class PostInitTask implements Runnable {
    public final int kind;

    public PostInitTask(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // After each DeviceFeatureGate.initialize: the time the flags were last brought up.
                DeviceFeatureGate.lastUpdateTime = System.currentTimeMillis();
                return;
        }
    }
}
