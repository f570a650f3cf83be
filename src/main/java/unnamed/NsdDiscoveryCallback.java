/*
 * Starting discovery sets isDiscovering. A stop or a failed start clears it.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * Discovery of ServiceDiscoveryHolder: keeps isDiscovering in step with the platform.
 */
public final class NsdDiscoveryCallback implements NsdManager.DiscoveryListener {
    public final ServiceDiscoveryHolder holder;

    public NsdDiscoveryCallback(ServiceDiscoveryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        holder.isDiscovering = true;
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        holder.isDiscovering = false;
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        holder.isDiscovering = false;
    }

    /**
     * A failed stop leaves isDiscovering as it was, since discovery is still running.
     */
    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
    }

    /**
     * Found and lost services are ignored; only the discovery state is tracked.
     */
    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
    }
}
