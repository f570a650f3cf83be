/*
 * Wraps a NetworkRequest so it can be passed or stored as one final value.
 */
package unnamed;

import android.net.NetworkRequest;

/**
 * A stored network requirement; request is null when none was stored.
 */
public final class NetworkRequestHolder {
    public final NetworkRequest request;

    public NetworkRequestHolder(NetworkRequest request) {
        this.request = request;
    }
}
