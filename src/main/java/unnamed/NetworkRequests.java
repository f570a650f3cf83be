/*
 * Builds a NetworkRequest from capability and transport constants. For example,
 * {NET_CAPABILITY_INTERNET} with {TRANSPORT_WIFI} asks for internet over Wi-Fi.
 */
package unnamed;

import android.net.NetworkRequest;

public final class NetworkRequests {

    public static NetworkRequestHolder fromArrays(int[] capabilities, int[] transports) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        for (int capability : capabilities) {
            builder.addCapability(capability);
        }
        for (int transport : transports) {
            builder.addTransportType(transport);
        }
        return new NetworkRequestHolder(builder.build());
    }
}
