package app.device4;

/**
 * Abstract type with no members or behaviour of its own.
 */
public abstract class InfoBase {
}
