/*
 * Factory whose getApi builds and returns a new UpdatePlugin on every call.
 */
package api;

import app.update4.UpdatePlugin;

final public class UpgradeHandlerImpl implements UpgradeHandlerFactory {
    @Override
    public UpgradeHandler getApi() {
        return new UpdatePlugin();
    }
}
