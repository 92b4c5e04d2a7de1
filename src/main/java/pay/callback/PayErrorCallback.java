package pay.callback;

/**
 * 支付错误回调
 */
public interface PayErrorCallback {
    /**
     * 未知错误
     */
    void unknownError();

    /**
     * 未安装相应app
     */
    void appNotInstalled();
}
