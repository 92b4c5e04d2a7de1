/*
 * Stand-in for JiGuang JVerification (cn.jiguang.verifysdk.api), not served by any registry: only what
 * app/ui2/OneLoginManager calls.
 */
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public abstract class JVerifyLoginBtClickListener {
    public abstract void onClicked(Context context, Activity activity, List<PrivacyBean> privacyList,
                                   JVerifyLoginBtClickCallback callback);
}
