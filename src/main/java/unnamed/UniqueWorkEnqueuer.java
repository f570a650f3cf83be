/*
 * Captures the arguments of one WorkManager unique-work enqueue so that enqueue() can run it
 * later; the policy decides what happens when work under the same name is already queued.
 */
package unnamed;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import java.util.List;

public final class UniqueWorkEnqueuer {
    public final WorkScheduler scheduler;
    public final String name;
    public final ExistingWorkPolicy policy;
    public final List<OneTimeWorkRequest> work;

    public UniqueWorkEnqueuer(final WorkScheduler scheduler, final String name, final ExistingWorkPolicy policy, final List<OneTimeWorkRequest> work) {
        this.scheduler = scheduler;
        this.name = name;
        this.policy = policy;
        this.work = work;
    }

    public void enqueue() {
        scheduler.manager.enqueueUniqueWork(name, policy, work);
    }
}
