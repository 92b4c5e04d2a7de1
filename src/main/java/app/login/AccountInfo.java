/*
 * Read-only view of an account: ids, host, access and refresh tokens, a verified flag, extras and
 * integer scope codes.
 */
package app.login;

import android.os.Bundle;

public interface AccountInfo
{
    String getAppId();

    String getAccountName();

    String getHost();

    String getUserId();

    String getToken();

    boolean isVerified();

    Bundle getExtras();

    String getRefreshToken();

    int[] getScopes();
}
