package app.permission.callback;

import androidx.fragment.app.Fragment;

/**
 * The interface Permission requester.
 */
public interface PermissionRequester {

    /**
     * Request permissions.
     *
     * @param fragment    the fragment
     * @param permissions the permissions
     * @param requestCode the request code
     * @param callback    the callback
     */
    void requestPermissions(Fragment fragment, String[] permissions, int requestCode,
                            ResultCallback<Boolean> callback);

}
