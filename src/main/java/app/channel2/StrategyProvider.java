/*
 * Supplies one FlutterPlugin for each named strategy, four getters in all.
 */
package app.channel2;

public interface StrategyProvider {

    FlutterPlugin getMiuiStrategy();

    FlutterPlugin getFlymeStrategy();

    FlutterPlugin getDefaultStrategy();

    FlutterPlugin getAndroidStrategy();
}
