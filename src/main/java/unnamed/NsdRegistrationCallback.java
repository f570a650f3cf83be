/*
 * Each registration callback updates the holder's flags; nothing else is done with the service
 * info.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * Registration of ServiceDiscoveryHolder: keeps isRegistered and isStopping in step with the
 * platform.
 */
public final class NsdRegistrationCallback implements NsdManager.RegistrationListener {
    public final ServiceDiscoveryHolder holder;

    public NsdRegistrationCallback(ServiceDiscoveryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo serviceInfo) {
        holder.isRegistered = true;
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        holder.isRegistered = false;
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        // Unregistering completes any stop in progress, so isStopping is cleared together with
        // isRegistered.
        holder.isRegistered = false;
        holder.isStopping = false;
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        // A failed unregister also ends the stop, but the service is still registered, so
        // isRegistered stays unchanged.
        holder.isStopping = false;
    }
}
