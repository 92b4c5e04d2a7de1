package callback;

/**
 * An action run when a dialog button is pressed.
 */
public interface BaseInfoProvider {
    void invoke();
}
