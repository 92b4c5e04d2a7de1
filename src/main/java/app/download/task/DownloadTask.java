package app.download.task;

import app.download.task.state.TaskState;

/**
 * Task for handling download.
 */
public interface DownloadTask {
    /**
     * Get downloaded bytes.
     * @return Downloaded bytes
     */
    long getDownloadedBytes();

    /**
     * Get progress.
     * @return Progress.
     */
    int getProgress();

    /**
     * Get download error.
     * @return Download error.
     */
    Throwable getError();

    /**
     * Get download status.
     * @return Status code.
     */
    byte getStatus();

    /**
     * Get total bytes needed.
     * @return Total bytes needed.
     */
    long getTotalBytes();

    /**
     * Cancel download task.
     */
    void cancel();

    /**
     * Free the task.
     */
    void free();

    interface Startable {
        void start();
    }

    interface DownloadListener {
        /**
         * @return Callback of the listener.
         */
        TaskCallback getCallback();

        /**
         * Returns whether the task can be canceled.
         * @param task Task to cancel.
         * @return Check result.
         */
        boolean canCancel(TaskState task);

        /**
         * Returns whether the task can be paused.
         * @param task Task to pause.
         * @return Check result.
         */
        boolean canPause(TaskState task);

        /**
         * Returns whether the task can be resumed.
         * @param task Task to resume.
         * @return Check result.
         */
        boolean canResume(TaskState task);

        /**
         * Returns whether the task can be retried.
         * @param task Task to retry.
         * @return Check result.
         */
        boolean canRetry(TaskState task);

        /**
         * Return a task with error.
         * @param error Throwable that describes the error.
         * @return Error task to set.
         */
        TaskState withError(Throwable error);
    }
}
