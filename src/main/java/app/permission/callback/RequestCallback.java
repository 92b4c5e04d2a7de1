package app.permission.callback;

import androidx.fragment.app.Fragment;

/**
 * The interface Request callback.
 */
public interface RequestCallback {

    /**
     * On request result.
     *
     * @param fragment    the fragment
     * @param requestCode the request code
     */
    void onRequestResult(Fragment fragment, int requestCode);
}
