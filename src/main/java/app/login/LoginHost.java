/*
 * Where a login flow runs: supplies a Context and lets handlers start activities, start them for a
 * result and request permissions.
 */
package app.login;

import android.content.Context;
import android.content.Intent;

public interface LoginHost
{
    Context getContext();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void requestPermissions(String[] permissions, int requestCode);
}
