package app.actions;

/** Broadcast actions the Alex event manager listens to. */
public final class IntentActions {
    public static final String ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON";
    public static final String ACTION_ALT = "android.intent.action.USER_PRESENT";
    public static final String ACTION_CONNECTIVITY = "android.net.conn.CONNECTIVITY_CHANGE";

    private IntentActions() {
    }
}
