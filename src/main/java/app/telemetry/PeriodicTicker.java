/*
 * Runs registered tasks on a private HandlerThread until a deadline on the elapsedRealtime clock.
 * Companion.create starts the thread, and the constructor posts the first what=6 message a second
 * later. Each handled message reports a sync event, loads tasks that are due and posts the next
 * message, which keeps the loop alive. Once the deadline passes, pending messages are dropped, a
 * ConfigFetcher may get one last load, and the looper quits, ending the thread.
 */
package app.telemetry;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.auth.TokenCache;
import app.keyword.KeywordManager;

public final class PeriodicTicker extends Handler {

	public static final Companion COMPANION = new Companion((byte) 0);
	private final long baseInterval;
	private long currentInterval;
	private final long deadline;
	private final long offset;
	private final TokenCache[] tasks;

	private PeriodicTicker(Looper looper, TokenCache[] tasks, long deadline, long baseInterval) {
		super(looper);
		this.tasks = tasks;
		this.deadline = deadline;
		this.baseInterval = baseInterval;
		this.currentInterval = baseInterval;
		this.offset = (deadline - SystemClock.elapsedRealtime());
		// Every message this class posts carries MSG_TIMER, which both forces loads and resets
		// tasks.
		this.sendMessageDelayed(this.obtainMessage(6, CheckTrigger.MSG_TIMER), 1000L);
	}

	/**
	 * The byte argument is ignored.
	 */
	public PeriodicTicker(Looper looper, TokenCache[] tasks, long deadline, long baseInterval, byte marker) {
		this(looper, tasks, deadline, baseInterval);
	}

	private final void startAll() {
		for (TokenCache task : this.tasks) {
			task.reset();
		}
	}

	@Override
	public final void handleMessage(Message message) {
		// Messages with any other what value are ignored and not rescheduled.
		if (message.what == 6) {
			if (SystemClock.elapsedRealtime() > this.deadline) {
				// past the deadline: give the config fetcher one last chance, then stop the thread
				this.removeMessages(6);
				TokenCache fetcher = null;
				for (TokenCache task : this.tasks) {
					if (task instanceof ConfigFetcher) {
						fetcher = task;
						break;
					}
				}
				if (fetcher != null && KeywordManager.getCachedStatus() == -2) {
					Object obj = message.obj;
					CheckTrigger trigger = obj instanceof CheckTrigger ? (CheckTrigger) obj : null;
					if (trigger != null) {
						fetcher.load(new TokenCache.LoadResult(trigger));
					}
				}
				// Nothing is posted after this, so quitting ends the loop for good.
				this.getLooper().quit();
				return;
			}
			Object obj = message.obj;
			CheckTrigger trigger = obj instanceof CheckTrigger ? (CheckTrigger) obj : null;
			// A message whose obj is not a CheckTrigger skips the work but is still rescheduled
			// below.
			if (trigger != null) {
				Bundle bundle = new Bundle();
				bundle.putString("action_s", "C_SY");
				bundle.putString("flag_s", trigger.toString());
				TelemetryReporter.reportSync(bundle);
				if (trigger.resetTasks) {
					this.startAll();
				}
				boolean anyRan = false;
				for (TokenCache task : this.tasks) {
					// Only available tasks not yet loaded are considered. A ConfigFetcher counts
					// as run whenever it reaches this point, due or not, because it schedules work
					// instead of loading.
					if (task.isAvailable() && !task.isLoaded) {
						boolean shouldLoad = trigger.force || task.isExpired();
						if (task instanceof ConfigFetcher) {
							KeywordManager.scheduleWork();
						} else {
							if (!shouldLoad) {
								continue;
							}
							task.load(new TokenCache.LoadResult(trigger));
						}
						anyRan = true;
					}
				}
				// back off while tasks keep running, otherwise return to the base interval
				if (anyRan) {
					// With a base of 1000 ms, two busy rounds in a row give 1200 then 1400 ms, and
					// the next quiet round drops back to 1000.
					this.currentInterval = (this.currentInterval + 200L);
				} else {
					this.currentInterval = this.baseInterval;
				}
			}
			this.sendMessageDelayed(this.obtainMessage(6, CheckTrigger.MSG_TIMER), this.currentInterval);
		}
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(byte marker) {
			this();
		}

		public static PeriodicTicker create(String threadName, TokenCache[] tasks, long runFor, long interval) {
			HandlerThread thread = new HandlerThread(threadName);
			thread.start();
			// runFor is relative; adding the current elapsedRealtime turns it into the absolute
			// deadline the handler compares against.
			return new PeriodicTicker(thread.getLooper(), tasks, (SystemClock.elapsedRealtime() + runFor), interval, (byte) 0);
		}
	}
}
