/*
 * Finds the current process name and caches it in a static field for later calls. On API 28 and
 * above it asks Application.getProcessName, and below that it reads /proc/self/cmdline. If neither
 * gives a name, it searches ActivityManager's running processes for this pid. When every source
 * fails it returns null and caches nothing.
 */
package app.adinfo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import app.stats.AppInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public abstract class ProcessNameUtil {
    private static String cachedProcessName;

    public static String processName() {
        FileInputStream in;
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            // An empty or null result here falls through to the ActivityManager lookup below.
            cachedProcessName = Application.getProcessName();
        } else {
            byte[] buf;
            int len;
            int ch;
            in = null;

            try {
                // The process name is the first NUL-terminated entry of the command line
                in = new FileInputStream("/proc/self/cmdline");
                // The name is capped at 256 bytes. The loop also stops at the first NUL or at end
                // of file, where read returns 0 or -1. Example: "app:svc\0extra" yields "app:svc".
                buf = new byte[256];
                len = 0;

                while ((ch = in.read()) > 0 && len < buf.length) {
                    buf[len] = (byte) ch;
                    ++len;
                }

                // An empty first entry leaves the cache unset, so the ActivityManager fallback
                // runs.
                if (len > 0) {
                    cachedProcessName = new String(buf, 0, len, "UTF-8");
                    return cachedProcessName;
                }
            } catch (IOException ignored) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }

            }
        }

        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        } else {
            // Depends on AppInfo.getContext(); a missing ActivityManager or a null process list
            // gives null.
            ActivityManager am = (ActivityManager) AppInfo.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            } else {
                int pid = Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list == null) {
                    return null;
                } else {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();

                    ActivityManager.RunningAppProcessInfo process;
                    // Stops at the entry whose pid equals this process's pid; if no entry matches,
                    // the result is null.
                    do {
                        if (!iterator.hasNext()) {
                            return null;
                        }

                        process = iterator.next();
                    } while (pid != process.pid);

                    String processName = process.processName;
                    // An empty name is not cached, so the whole lookup repeats on the next call.
                    if (!TextUtils.isEmpty(processName)) {
                        cachedProcessName = processName;
                        return cachedProcessName;
                    } else {
                        return null;
                    }
                }
            }
        }
    }
}
