/*
 * Bundles what updating foreground work needs: the work-spec DAO from the WorkManager database,
 * the task executor and the foreground processor, all fixed at construction.
 */
package unnamed;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class ForegroundWorkUpdater {
    public final WorkSpecDao workSpecDao;
    public final TaskExecutor taskExecutor;
    public final ForegroundProcessor foregroundProcessor;

    static {Logger.tagWithPrefix("WMFgUpdater");}

    public ForegroundWorkUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor, ForegroundProcessor foregroundProcessor) {
        this.taskExecutor = taskExecutor;
        this.foregroundProcessor = foregroundProcessor;
        // Only the DAO is taken from the database; the database itself is not kept.
        this.workSpecDao = workDatabase.workSpecDao();
    }
}
