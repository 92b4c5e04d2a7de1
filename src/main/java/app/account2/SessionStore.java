package app.account2;

import android.os.Bundle;

import java.util.Map;

/**
 * Process-wide holder for the session's client and server values, the new-user flag and the
 * extracted cookie map.
 */
public class SessionStore {
    private Bundle bundle = new Bundle();

    private Map extras;

    private SessionStore() {
    }

    /**
     * Holder class gives lazy, thread-safe creation through class initialisation.
     */
    public static SessionStore getInstance() {
        return Holder.instance;
    }

    public String getClientCer() {
        return bundle.getString("client_cer");
    }

    public void setClientCer(String clientCer) {
        bundle.putString("client_cer", clientCer);
    }

    public void setServerCer(String serverCer) {
        bundle.putString("server_cer", serverCer);
    }

    public String getServerCer() {
        return bundle.getString("server_cer");
    }

    /**
     * Empties the bundle and the map instance in place, so anyone else holding that same map also
     * sees it emptied.
     */
    public void clear() {
        if (bundle != null) {
            bundle.clear();
        }
        if (extras != null) {
            extras.clear();
        }
    }

    /**
     * Returns false when the flag was never set.
     */
    public boolean isNewUser() {
        return bundle.getBoolean("is_new_user");
    }

    public void setNewUser(boolean isNewUser) {
        bundle.putBoolean("is_new_user", isNewUser);
    }

    /**
     * Keeps a reference to the caller's map, not a copy.
     */
    public void setExtras(Map extras) {
        this.extras = extras;
    }

    public Map getExtras() {
        return extras;
    }

    abstract static class Holder {
        private static SessionStore instance = new SessionStore();
    }
}
