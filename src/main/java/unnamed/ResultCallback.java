/*
 * SettingsHelper.process runs this with the application context, possibly well after it was
 * queued, so the switch state is read at run time. When wireless debugging is off, the call does
 * nothing.
 */
package unnamed;

import android.content.Context;

import java.util.function.Consumer;

/**
 * The monitor the pairing screen queues in SettingsHelper before opening wireless debugging (kind
 * 10, the only one): when the switch has changed to on, the ADB channel starts afresh.
 */
public final class ResultCallback implements Consumer<Context> {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Context ctx) {
        if (AdbChannel.isWirelessAdbEnabled(ctx)) AdbChannel.forceBootstrap(ctx);
    }
}
