/*
 * Callbacks for one call: start, success with string data, failure with code and message, finish.
 */
package com.ai.account;

public interface AccountCallback {
    /**
     * 调用开始回调
     */
    void onStart();

    /**
     * 调用成功回调
     */
    void onSuccess(String data);

    /**
     * 调用失败回调
     */
    void onError(Integer code, String message);

    /**
     * 调用结束回调
     */
    void onFinish();
}
