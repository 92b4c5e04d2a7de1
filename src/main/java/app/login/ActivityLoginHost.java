/*
 * LoginHost that forwards activity starts, result requests and permission requests straight to an
 * Activity. The constructor casts the given Context, so a Context that is not an Activity throws
 * ClassCastException when this host is built.
 */
package app.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ActivityLoginHost implements LoginHost {
    Activity activity;

    public ActivityLoginHost(Context context)
    {
        this.activity =(Activity)context;
    }


    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent,requestCode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, int requestCode) {
        // Activity.requestPermissions exists only from API 23, and TargetApi only quiets the lint
        // check without adding any runtime guard, so callers must reach this only on API 23 or
        // higher.
        activity.requestPermissions(permissions,requestCode);
    }
}
