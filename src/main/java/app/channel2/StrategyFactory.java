/*
 * Implements StrategyProvider by building a new FlutterPlugin on each call, with one fixed
 * implementation class per getter.
 */
package app.channel2;

import app.activation.PandoraCorePlugin;
import app.device4.DeviceInfoProvider;
import app.link.LogEventPlugin;
import channel.CloudMethodHandler;

public final class StrategyFactory implements StrategyProvider {
    @Override
    public FlutterPlugin getMiuiStrategy() {
        return new PandoraCorePlugin();
    }

    @Override
    public FlutterPlugin getFlymeStrategy() {
        return new CloudMethodHandler();
    }

    @Override
    public FlutterPlugin getDefaultStrategy() {
        return new DeviceInfoProvider();
    }

    @Override
    public FlutterPlugin getAndroidStrategy() {
        return new LogEventPlugin();
    }
}
