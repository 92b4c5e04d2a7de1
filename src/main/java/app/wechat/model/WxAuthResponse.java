/*
 * Holds a WeChat auth reply as a serializable value: error code, error text, open id and
 * transaction. Fields are public and writable, and the getters only read them.
 */
package app.wechat.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class WxAuthResponse implements Serializable {
    public int errCode;
    public String errStr;
    public String openId;
    public String transaction;

    public WxAuthResponse() {
    }

    public final int getErrCode() {
        return errCode;
    }

    public final String getTransaction() {
        return transaction;
    }

    public final String getErrStr() {
        return errStr;
    }

    public final String getOpenId() {
        return openId;
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default
    public WxAuthResponse(int errCode, String errStr, String openId, String transaction, int mask,
                          DefaultConstructorMarker marker) {
        // For example, mask 6 sets bits 2 and 4. It nulls errStr and openId but keeps the given
        // errCode and transaction.
        this((mask & 1) != 0 ? 0 : errCode,
                (mask & 2) != 0 ? null : errStr,
                (mask & 4) != 0 ? null : openId,
                (mask & 8) != 0 ? null : transaction);
    }

    public WxAuthResponse(int errCode, String errStr, String openId, String transaction) {
        this();
        this.errCode = errCode;
        this.errStr = errStr;
        this.openId = openId;
        this.transaction = transaction;
    }
}
