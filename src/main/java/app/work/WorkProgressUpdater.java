/*
 * Progress reporter that keeps the work database and task executor passed to its constructor, and
 * logs under a tag built from WorkProgressUpdater.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import app.exec.TaskExecutor;
import app.workcore.ProgressReporter;
import app.workcore.WorkLogger;

public class WorkProgressUpdater implements ProgressReporter {

    static final String TAG = WorkLogger.makeTag("WorkProgressUpdater");

    final WorkDatabase database;
    final TaskExecutor taskExecutor;

    public WorkProgressUpdater(WorkDatabase database, TaskExecutor taskExecutor) {
        this.database = database;
        this.taskExecutor = taskExecutor;
    }

}
