/*
 * One cached thread pool, created at class load and shared by background push tasks.
 */
package jaltaRio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PushExecutors {
	private static ExecutorService executor = Executors.newCachedThreadPool();
	public static ExecutorService getExecutor() {
		return executor;
	}

}
