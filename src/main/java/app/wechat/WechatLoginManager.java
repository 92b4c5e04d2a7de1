/*
 * Runs a WeChat authorization for an activity. login stores the listener, sets the request type
 * and calls requestAuth. requestAuth registers a non-exported receiver for the auth-code broadcast
 * once, creates the WeChat API with WechatRegistry.appId on first use, and sends a SendAuth
 * request with the user-info scope. When the broadcast arrives, the receiver passes the code on
 * according to loginType. An empty code is reported as failure -100 to whichever callbacks are
 * set. release unregisters the receiver if it was registered.
 */
package app.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.exception.AccountException;

import account.model.AccountRequestSender;

import app.login.LoginHandler;
import app.login.LoginListener;

import app.request.RequestCallback;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLoginManager
{
    private Activity activity;

    private IWXAPI wxApi;

    private LoginHandler requestHandler;

    private LoginListener loginListener;

    /**
     * Keeps repeated login calls from registering the receiver twice; it is set right after
     * registration.
     */
    private boolean receiverRegistered;

    private long requestTimestamp = 0;

    private RequestCallback failureCallback;

    private int loginType;


    public WechatLoginManager(Activity activity)
    {
        this.activity = activity;
    }

    public void login(LoginListener listener)
    {
        this.loginListener = listener;
        // 1024 selects the token-exchange path in the receiver.
        this.loginType = 1024;

        requestAuth();
    }

    public void release()
    {
        if (receiverRegistered)
        {
            try
            {
                activity.unregisterReceiver(authCodeReceiver);
            }
            catch (Exception e)
            {
            }
        }
    }

    private void requestAuth()
    {
        if (!receiverRegistered)
        {
            IntentFilter filter = new IntentFilter("org.njord.account.action.SEND_AUTH_CODE");
            // Android 13 and later take the not-exported flag directly; older versions go through
            // ContextCompat with the same not-exported setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                activity.registerReceiver(authCodeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                ContextCompat.registerReceiver(activity, authCodeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }

            receiverRegistered = true;
        }

        // appId is read only when the API is first created, so WechatRegistry.registerApp2 needs
        // to have run before the first login. The object is then reused by later calls.
        if (wxApi == null)
        {
            wxApi = WXAPIFactory.createWXAPI(activity, WechatRegistry.appId, false);
        }


        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";

        wxApi.sendReq(req);
    }

    private void exchangeCodeForToken(String code)
    {
        try
        {
            // Handler type 9 is the same type number that fetchUserInfo passes to the request
            // sender. restore receives the code in a Bundle together with loginListener. If an
            // AccountException is thrown, it is printed and no listener is called.
            this.requestHandler = LoginHandler.LoginHandlerFactory.createFromContext(activity, 9);

            Bundle arguments = new Bundle();
            arguments.putString("code", code);
            requestHandler.restore(arguments, loginListener);
        }
        catch (AccountException e)
        {
            e.printStackTrace();
        }
    }

    private void fetchUserInfo(String code)
    {
        AccountRequestSender sender = new AccountRequestSender(activity);
        sender.performRequestDefault(9,
                                     null,
                                     code,
                                     null,
                                     null,
                                     null,
                                     null,
                                     failureCallback);
    }

    private BroadcastReceiver authCodeReceiver = new BroadcastReceiver()
    {
        @Override public void onReceive(Context context, Intent intent)
        {
            if (intent != null && intent.getAction().equals("org.njord.account.action.SEND_AUTH_CODE"))
            {
                String code = intent.getStringExtra("code");
                if (!TextUtils.isEmpty(code))
                {
                    long duration = System.currentTimeMillis() - requestTimestamp;

                    // 1024 exchanges the code through the login handler and 1025 sends it through
                    // AccountRequestSender; any other value drops the code.
                    if (loginType == 1024)
                    {
                        exchangeCodeForToken(code);
                    }
                    else if (loginType == 1025)
                    {
                        fetchUserInfo(code);
                    }
                }
                else
                {
                    // Each callback that is set is notified on its own, with the same code -100
                    // and message.
                    if (loginListener != null)
                    {
                        loginListener.onLoginFailed(-100, "wechat get code error!");
                    }

                    if (failureCallback != null)
                    {
                        failureCallback.onFailure(-100, "wechat get code error!");
                    }
                }


            }
        }
    };
}
