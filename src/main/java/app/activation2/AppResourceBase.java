package app.activation2;

/**
 * Base of the app-resource sync task, one of the deferred plugins SdkCore starts.
 */
public abstract class AppResourceBase extends PrefsChangeListener {
}
