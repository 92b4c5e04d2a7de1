package app.pay.callback;

import app.pay.result.PayResult;

/**
 * 支付结果监听器
 */
public interface PayResultListener {

    /**
     * 支付错误回调
     *
     * @param error 错误信息
     */
    void onError(String error);

    /**
     * 支付结果回调
     *
     * @param data 支付结果数据
     * @param result 支付结果对象
     */
    void onResult(String data, PayResult result);
}
