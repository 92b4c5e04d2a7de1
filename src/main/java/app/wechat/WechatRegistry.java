/*
 * Stores the WeChat app id for later API creation and registers that id with WeChat through a
 * newly created API object.
 */
package app.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class WechatRegistry {

    public static String appId = "";

    public static void registerApp2(Context context, String str) {
        IWXAPI api;
        appId = str;
        api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp(str);
    }

}
