/*
 * Remembers which activity owned each window token and, on a BadTokenException, names the activity
 * whose token the message reports. Tokens are recorded only in onActivityDestroyed, keyed by the
 * token's toString, and the other lifecycle callbacks do nothing. onCrash cuts the token text out
 * of the exception message and looks it up. The result goes into the report as "windowActivity".
 * The map keeps at most 50 entries.
 */
package crash.collector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;

import crash.CrashHandler;
import crash.CrashReport2;

public class TokenWindowCollector extends CrashHandler implements Application.ActivityLifecycleCallbacks {
    private Map tokenToActivity = createLruMap(50);

    public TokenWindowCollector(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Access-ordered LinkedHashMap, so get() moves an entry to most recent. After each put,
     * removeEldestEntry drops the least recently used entry once size exceeds maxEntries, so the
     * 51st token evicts one. The initial capacity for 50 is 500/7 = 71.
     */
    private static Map createLruMap(final int maxEntries) {
        return new LinkedHashMap(maxEntries*10/7, 0.7f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > maxEntries;
            }
        };
    }

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        String exName = ex.getClass().getSimpleName();

        // Matches by substring of the simple class name, so any exception class whose simple name
        // contains this text qualifies.
        if (exName.contains("BadTokenException")) {
            String exMessage = ex.getMessage();
            // start of the token text right after "token "
            int tokenPos = exMessage.indexOf("token ") + 6;
            int validText = exMessage.indexOf(" is not valid");

            // Checks that both markers were found (without "token " tokenPos is 5) and in order,
            // so substring gets a valid range from just after "token " up to " is not valid".
            if (tokenPos >= 6 && validText >= 0 && validText >= tokenPos) {
                // For a message "… token T@1 is not valid …" this yields "T@1".
                String token = exMessage.substring(tokenPos, validText);
                // Null when no destroyed activity had that token or its entry was evicted. The
                // null is still written to the report.
                String lastToken = (String) tokenToActivity.get(token);
                Log.e("collector.token", "BadTokenException at #" + lastToken);
                report.getKeyValueStore().putText("windowActivity", lastToken);
            }
        }
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {

        try {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Keyed by toString so it matches the text cut from the exception message. Any
            // failure, such as a missing window, skips the entry.
            String token = attrs.token.toString();
            String name  = activity.getClass().getSimpleName();
            tokenToActivity.put(token, name);
        } catch (Throwable t) {
            return;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
