/*
 * Builds a text identifier from a caller-given number, the wall time, the thread id and the
 * process id, then extends it in place when markTime and buildKey are called. For example, i = 3
 * starts the text as "3-" followed by the millis, the thread id, "/" and the pid.
 */
package app.report3;

import android.os.Process;

import app.odin.update.UpdateCheckTask;

public class RequestId {
    private UpdateCheckTask task;
    private StringBuilder idBuilder = new StringBuilder();

    public RequestId(UpdateCheckTask task, int i) {
        this.task = task;
        this.idBuilder.append(i)
                .append('-')
                .append(System.currentTimeMillis())
                .append(Thread.currentThread().getId())
                .append('/')
                .append(Process.myPid());
    }

    public UpdateCheckTask getTask() {
        return this.task;
    }

    /**
     * Appends the task class name on every call and returns the whole text, so repeated calls keep
     * making the key longer.
     */
    public String buildKey() {
        this.idBuilder.append('-').append(this.task.getClass().getName());
        return this.idBuilder.toString();
    }

    public void markTime() {
        this.idBuilder.append('-').append(System.currentTimeMillis());
    }
}
