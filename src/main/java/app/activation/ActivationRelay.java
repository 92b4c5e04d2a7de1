package app.activation;

import app.bridge.BundleConverter;
import io.flutter.plugin.common.EventChannel;
import app.stats2.BoolCallback;
import app.stats2.ReportFacade;

/**
 * 激活状态的 EventChannel 处理器。
 *
 * onListen 时向 ReportFacade 注册 BoolCallback，回调结果经 EventSink 推送到 Dart 端；
 * onCancel 时清除回调引用。
 */
public final class ActivationRelay implements EventChannel.StreamHandler {

    private BoolCallback subscription;

    /**
     * 仅在已 onListen（subscription 非空）时把结果推送给监听者。
     */
    private static final void notifyListener(
            ActivationRelay relay, EventChannel.EventSink listener, boolean result) {
        // The relay's own field is read rather than a captured value, so once onCancel clears it,
        // callbacks still held by ReportFacade are silently dropped.
        if (relay.subscription != null) {
            BundleConverter.notifyResult(listener, result);
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink callback) {
        // The relay is captured so the lambda can test the live subscription field, not a copy
        // made at listen time.
        ActivationRelay relay = this;
        // 保存回调并注册到 ReportFacade
        subscription = (result) ->
            notifyListener(relay, callback, result)
        ;
        // Each onListen registers a new callback. onCancel only clears the local reference, so
        // earlier callbacks can still fire; they are muted by the null check in notifyListener.
        ReportFacade.registerFlagListener(subscription);
    }

    @Override
    public void onCancel(Object arguments) {
        // onCancel may be called when onListen never ran, such as during engine detach. A null
        // subscription is then simply left as is.
        if (this.subscription != null) {
            subscription = null;
        }
    }
}
