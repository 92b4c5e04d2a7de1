/*
 * Holds mutable static payment settings: a test-mode flag, two endpoint URLs and a Base64-encoded
 * public key. None of the fields is final, so any code can reassign them at runtime.
 */
package app.pay.config;

/**
 * 支付宝配置
 */
public abstract class AlipayConfig {
    public static boolean testMode;

    /**
     * 支付宝网关 URL
     */
    public static String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";

    /**
     * 支付宝收银台 URL
     */
    public static String cashierUrl = "https://mclient.alipay.com/wapcashier/api/cashierMainMergeRequest.htm";

    /**
     * 公钥
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";
}
