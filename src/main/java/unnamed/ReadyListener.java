/*
 * Holds only a context. Each run sends one ping, so running it again sends another ping.
 */
package unnamed;

import android.content.Context;

import com.evrevia.acr.shellrec.PrivMainConnection;

/**
 * Run by AdbChannelTask kind 0 when the channel has no tick pending (adbd not found yet, or pairing
 * required): a PrivMain still running from an earlier start of the app is asked to announce its
 * Binder again.
 */
public final class ReadyListener implements Runnable {
    public final Context context;

    public ReadyListener(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PrivMainConnection.ping(context);
    }
}
