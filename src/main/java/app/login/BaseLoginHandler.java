/*
 * Shared base for login handlers that stores the host, login type and listener, and supplies no-op
 * message and activity-result handling. restore ignores the saved state and just re-attaches.
 * attach stores the listener before it calls the subclass hook onAttach, so a subclass can already
 * read this.listener inside that hook.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;

import platform.PlatformInfo;

public abstract class BaseLoginHandler implements LoginHandler
{
    protected LoginHost host;
    protected LoginListener listener;
    protected int loginType;
    protected Bundle extras;


    public BaseLoginHandler(LoginHost host, int loginType)
    {
        this.host = host;
        this.loginType = loginType;

        // extras stays null when PlatformInfo has no instance, so subclasses must null-check it
        // before use.
        if (PlatformInfo.getInstance() != null)
            extras = new Bundle();

    }

    @Override
    public void restore(Bundle state, LoginListener listener)
    {
        attach(listener);
    }

    @Override
    public void attach(LoginListener listener)
    {
        this.listener = listener;
        onAttach(listener);
    }


    protected abstract void onAttach(LoginListener listener);

    @Override
    public void handleMessage(String msg, LoginListener listener)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

}
