package app.sdk;

/**
 * Base for modules created without a context, key or flags of their own.
 */
public abstract class DefaultBaseModule extends BaseConfigModule {
    protected DefaultBaseModule() {
        super(null, null, null, false);
    }
}
