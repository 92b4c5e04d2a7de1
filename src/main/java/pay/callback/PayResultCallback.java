/*
 * Reports a payment's outcome: paySuccess, or payFailed with a reason.
 */
package pay.callback;

/**
 * 支付结果回调
 */
public interface PayResultCallback {
    void paySuccess();

    void payFailed(String reason);
}
