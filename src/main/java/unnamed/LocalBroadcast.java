package unnamed;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts: androidx's LocalBroadcastManager does the work.
 */
public final class LocalBroadcast {
    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
