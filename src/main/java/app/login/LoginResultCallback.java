/*
 * Callback that receives an integer result code together with a Bundle of result data.
 */
package app.login;

import android.os.Bundle;

public interface LoginResultCallback {
    void onResult(int resultCode, Bundle bundle);
}
