/*
 * Supplies an UpgradeHandler to callers through its single getApi method.
 */
package api;

public interface UpgradeHandlerFactory {
    UpgradeHandler getApi();
}
