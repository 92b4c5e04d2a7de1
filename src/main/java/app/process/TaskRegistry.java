package app.process;

import app.task.ConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's jobs that are running now (a wallpaper being set, ...), each registered until it ends. */
public abstract class TaskRegistry {
    private static final List<ConfigManager> running = new CopyOnWriteArrayList<>();

    public static void register(ConfigManager job) {
        if (job != null && !running.contains(job)) {
            running.add(job);
        }
    }

    public static void unregister(ConfigManager job) {
        running.remove(job);
    }
}
