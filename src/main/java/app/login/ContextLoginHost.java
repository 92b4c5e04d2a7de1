/*
 * LoginHost backed by a plain Context that only exposes that context, while its activity start,
 * result and permission calls do nothing. The factory chooses it for login type 11, so that flow
 * cannot launch anything through its host.
 */
package app.login;

import android.content.Context;
import android.content.Intent;

public class ContextLoginHost implements LoginHost {
    Context context;

    public ContextLoginHost(Context context)
    {
        this.context = context;
    }


    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode) {

    }
}
