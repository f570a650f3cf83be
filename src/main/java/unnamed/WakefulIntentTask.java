/*
 * Runs after an upload request has been handled. When the service's stopIfLast reports that
 * startId was the last request, it logs verbosely and passes the intent to completeWakefulIntent;
 * otherwise it does nothing.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;

public final class WakefulIntentTask implements Runnable {
    public final MeasurementLog logger;
    public final TaggedValue serviceHolder;
    public final int startId;
    public final Intent intent;

    public WakefulIntentTask(TaggedValue serviceHolder, int startId, MeasurementLog logger, Intent intent) {
        this.serviceHolder = serviceHolder;
        this.startId = startId;
        this.logger = logger;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // serviceHolder.value must be a Service that also implements ServiceCallbacks, or these
        // casts throw ClassCastException.
        Service service = (Service)this.serviceHolder.value;
        ServiceCallbacks appMeasurementService = (ServiceCallbacks)service;
        if (appMeasurementService.stopIfLast(this.startId)) {
            this.logger.verbose.logWithValue(this.startId, "Local AppMeasurementService processed last upload request. StartId");
            MeasurementHost host = MeasurementHost.getInstance(service, null, null, null);
            MeasurementLog hostLog = host.log;
            // The host log is checked for initialization before it is written to.
            MeasurementHost.checkInitialized(hostLog);
            hostLog.verbose.log("Completed wakeful intent.");
            appMeasurementService.completeWakefulIntent(this.intent);
        }
    }
}
