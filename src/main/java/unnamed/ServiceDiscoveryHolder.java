/*
 * Holds the network service discovery manager for the listener service, along with discovery and
 * registration callbacks and state flags. Only the constructor fills anything in, and the two
 * volatile flags can be read across threads.
 */
package unnamed;

import android.content.Context;
import android.net.nsd.NsdManager;

import com.evrevia.acr.service.AnyCallListenerService;

public final class ServiceDiscoveryHolder {
    public NsdDiscoveryCallback discoveryCallback;
    public final NsdManager nsdManager;
    public NsdRegistrationCallback registrationListener;

    public boolean isDiscovering;
    public volatile boolean isRegistered;
    public volatile boolean isStopping;

    public ServiceDiscoveryHolder(final AnyCallListenerService anyCallListenerService) {
        final Context applicationContext = anyCallListenerService.getApplicationContext();
        // Fetched through the service's application context with the NSD_SERVICE name.
        nsdManager = (NsdManager) applicationContext.getSystemService(Context.NSD_SERVICE);
    }
}
