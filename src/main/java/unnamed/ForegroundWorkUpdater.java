package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Takes the work spec store from the given database once, at construction; the runner and handler
 * are kept as passed.
 */
public final class ForegroundWorkUpdater {
    public final WorkSpecStore workSpecDao;
    public final TaskRunner taskExecutor;
    public final ForegroundHandler foregroundProcessor;

    static {WorkLogger.tag("WMFgUpdater");}

    public ForegroundWorkUpdater(WorkDatabase workDatabase, TaskRunner taskExecutor, ForegroundHandler foregroundProcessor) {
        this.taskExecutor = taskExecutor;
        this.foregroundProcessor = foregroundProcessor;
        this.workSpecDao = workDatabase.workSpecDao();
    }
}
