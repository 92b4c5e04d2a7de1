package app.base2;

/**
 * Empty abstract base class with no members or behavior of its own.
 */
public abstract class AbstractBase {
}
