package app.activation2;

/**
 * Created while the app is in the foreground; hands each activation action RegisterReceiver
 * forwards to the SDK's executor, which broadcasts it to the app.
 */
class ActivationReceiver {
    void handleAction(String action) {
        SdkCore.getInstance().scheduleTask(action, true);
    }
}
