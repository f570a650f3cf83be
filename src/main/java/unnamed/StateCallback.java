/*
 * SettingsHelper.process runs this with the application context. It asks PrivMainConnection
 * whether the privileged connection is alive right now and broadcasts that boolean, whatever the
 * wireless-debugging switch shows.
 */
package unnamed;

import android.content.Context;

import com.evrevia.acr.shellrec.PrivMainConnection;

import java.util.function.Consumer;

/**
 * Queued by the pairing screen when the settings screen came back at once (kind 10, the only one):
 * the channel's state is published again, so the screens follow it.
 */
public final class StateCallback implements Consumer<Context> {
    public final int kind;

    public StateCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Context ctx) {
        AdbChannel.broadcastState(ctx, PrivMainConnection.get(ctx).isAlive());
    }
}
