package app.core2;

/**
 * Checked exception that carries only a message.
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
