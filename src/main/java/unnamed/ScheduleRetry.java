/*
 * Asks AppConnectorCheckWork to schedule the next check with iteration plus one, so each retry
 * counts on from the one that queued it. The context and the shortly flag are passed through
 * unchanged.
 */
package unnamed;

import android.content.Context;

import com.evrevia.acr.service.AppConnectorCheckWork;

public final class ScheduleRetry implements Runnable {
    public final int iteration;
    public final Context context;
    public final boolean shortly;

    public ScheduleRetry(final int iteration, final Context context, final boolean shortly) {
        this.iteration = iteration;
        this.context = context;
        this.shortly = shortly;
    }

    @Override
    public final void run() {
        AppConnectorCheckWork.scheduleCheck(iteration + 1, context, shortly);
    }
}
