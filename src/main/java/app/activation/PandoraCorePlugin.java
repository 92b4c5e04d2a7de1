package app.activation;

import kotlin.Unit;

import android.util.ArrayMap;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import app.keyword.KeywordManager;

import app.plugin.PluginBinding;

import app.channel2.FlutterPlugin;

import app.stats2.ReportFacade;

import bolts.Task;

import java.util.Map;
import java.util.Set;

/**
 * pandora_core 插件：按方法名分发 Dart 端的调用，并管理激活监听用的 EventChannel。
 *
 * onAttachedToEngine 时保存 BinaryMessenger；
 * onDetachedFromEngine 时取消并解绑所有已创建的 EventChannel。
 */
public final class PandoraCorePlugin implements FlutterPlugin {

    private BinaryMessenger channel;
    // EventChannel → ActivationRelay 的注册表
    private final ArrayMap listeners = new ArrayMap();

    /**
     * 创建一个 EventChannel 并绑定新的 ActivationRelay，登记到注册表后返回通道名。
     * 每次调用都使用同一个固定的通道名。
     */
    private final String registerActivationListener() {
        // Every call uses the same channel name. Repeated calls add another EventChannel and relay
        // to the registry each time.
        String uniqueKey = "plugins.flutter.io/pandora_core/activation/setActiveListener";
        ActivationRelay handler = new ActivationRelay();
        // This uses the messenger saved in onAttachedToEngine, so it must run after attach.
        EventChannel eventChannel = new EventChannel(channel, uniqueKey);
        eventChannel.setStreamHandler(handler);
        // 登记映射，便于 onDetachedFromEngine 时统一清理
        listeners.put(eventChannel, handler);
        return uniqueKey;
    }

    /**
     * 主页活跃通知：调用 ReportFacade.init()。
     */
    private final void onMainPageActive() {
        ReportFacade.init();
    }

    /**
     * 返回 KeywordManager 缓存的状态值。
     */
    private final int getAttributionType() {
        // The int is boxed to Integer when it is returned through invoke.
        return KeywordManager.getCachedStatus();
    }

    /**
     * 用户同意：调用 ReportFacade.sendReport()。
     */
    private final void triggerUserConsent() {
        ReportFacade.sendReport();
    }

    /**
     * 自定义激活：调用 ReportFacade.flush()。
     */
    private final void triggerCustomActivate() {
        ReportFacade.flush();
    }

    /**
     * 按 method 字符串分发到对应的私有方法，在 UI 线程执行。
     * 无返回值的方法返回 Unit.INSTANCE，未知方法返回 null。
     */
    @Override
    public Task request(final String method, final Map argumentsMap) {
        final PandoraCorePlugin plugin = this;
        return Task.call(() -> {
            // An unrecognised method name falls through the switch and the task returns null.
            Object object = null;
            switch (method) {
                case "registerActivationListener":
                    object = plugin.registerActivationListener();
                    break;
                case "onMainPageActive":
                    plugin.onMainPageActive();
                    // Methods with no result return this marker instead of null, so callers can
                    // tell them apart from unknown methods.
                    object = Unit.INSTANCE;
                    break;
                case "getAttributionType":
                    object = plugin.getAttributionType();
                    break;
                case "triggerUserConsent":
                    plugin.triggerUserConsent();
                    object = Unit.INSTANCE;
                    break;
                case "triggerCustomActivate":
                    plugin.triggerCustomActivate();
                    object = Unit.INSTANCE;
                    break;
            }
            return object;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 插件被移除时，对每个 EventChannel 取消其处理器并解绑，然后清空注册表。
     */
    @Override
    public void removeListener(final PluginBinding.PluginContext pluginContext) {
        // Each relay is cancelled before its channel is unbound so that no result is pushed after
        // detach. The map is cleared only after the loop, because clearing it while iterating
        // would break the iteration.
        for (Map.Entry entry : (Set<Map.Entry>) listeners.entrySet()) {
            ((EventChannel.StreamHandler) entry.getValue()).onCancel(null);
            ((EventChannel) entry.getKey()).setStreamHandler(null);
        }
        this.listeners.clear();
    }

    /**
     * 插件加载时保存 BinaryMessenger，供之后创建 EventChannel 使用。
     */
    @Override
    public void addListener(final PluginBinding.PluginContext pluginContext) {
        BinaryMessenger binaryMessenger = pluginContext.getBinaryMessenger();
        this.channel = binaryMessenger;
    }
}
