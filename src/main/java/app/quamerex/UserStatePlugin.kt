/*
 * Bridges login and VIP state between Android code and Flutter over one method channel. A single
 * plugin instance owns the channel. MethodCallHandler answers Flutter's queries, and the plugin's
 * send and post methods push events back to Flutter. Login changes arrive through a local
 * broadcast. Shortcut, notification and VIP events are posted to the main looper before being
 * sent. Every push uses the channel from the latest attach and does nothing until an engine has
 * attached.
 */
package app.quamerex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import app.stats.AppInfo
import app.ui2.LoginCallback
import app.ui2.LoginManager
import app.ui2.LogoutInfo
import app.vip.IapModule
import app.vip.VipState
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brilaria.lazyprofit.bean.ReturnPageData
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so getInstance is the only source of an instance, and every engine
 * binding shares that one object's fields.
 */
class UserStatePlugin private constructor() : FlutterPlugin {

    companion object {

        fun getInstance(): UserStatePlugin {
            return PluginHolder.getPlugin()
        }

        /**
         * Chooses the Flutter method name by source: a deep link goes to
         * onNotificationDeeplinkFlag, anything else to onNotificationClick, and the flag passes
         * through unchanged.
         */
        private fun sendNotificationEvent(
            isDeepLink: Boolean,
            plugin: UserStatePlugin,
            flag: String
        ) {
            if (isDeepLink) {
                plugin.channel?.invokeMethod("onNotificationDeeplinkFlag", flag)
            } else {
                plugin.channel?.invokeMethod("onNotificationClick", flag)
            }
        }

        private fun sendShortcutEvent(plugin: UserStatePlugin, flag: String) {
            plugin.channel?.invokeMethod("onShortcutFlag", flag)
        }

        private fun postVipStateChanged(plugin: UserStatePlugin, vipState: VipState) {
            plugin.channel?.invokeMethod("vipStateChanged", vipState.toJsonString())
        }

    }

    /**
     * Kotlin initialises a nested object on first access, so the instance is created when
     * getInstance is first called.
     */
    private object PluginHolder {
        private val plugin: UserStatePlugin = UserStatePlugin()

        fun getPlugin(): UserStatePlugin = plugin
    }

    /**
     * Replaced on each attach and never cleared; the safe calls make pushes silent no-ops before
     * the first attach.
     */
    private var channel: MethodChannel? = null
    /**
     * Remembers which engine attached last, so onDetachedFromEngine can tell whether the detaching
     * binding still owns the handler and receiver.
     */
    private var messenger: BinaryMessenger? = null
    private var methodHandler: MethodCallHandler? = null

    // The account code's login hook (PrivacyDialogAction) broadcasts this when the signed-in user changes.
    private val userInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = sendUserStateChanged()
    }

    override fun onAttachedToEngine(pluginContext: FlutterPlugin.FlutterPluginBinding) {
        messenger = pluginContext.binaryMessenger
        channel = MethodChannel(pluginContext.binaryMessenger, "com.moran/user_state")
        // The handler keeps the application context rather than an activity, so it stays valid for
        // the engine's lifetime.
        methodHandler = MethodCallHandler(pluginContext.applicationContext)
        channel?.setMethodCallHandler(methodHandler)
        // A newer engine takes the receiver over from one still attached, so each change is pushed once.
        LocalBroadcastManager.getInstance(pluginContext.applicationContext).unregisterReceiver(userInfoReceiver)
        LocalBroadcastManager.getInstance(pluginContext.applicationContext)
            .registerReceiver(userInfoReceiver, IntentFilter("com.ai.account.ACTION_UPDATE_USER_INFO"))
    }

    override fun onDetachedFromEngine(pluginContext: FlutterPlugin.FlutterPluginBinding) {
        // An engine that detaches after another attached leaves that engine's handler and receiver in place.
        if (pluginContext.binaryMessenger != messenger) return
        // The channel field is left set, so a later push still calls invokeMethod on it.
        channel?.setMethodCallHandler(null)
        methodHandler = null
        LocalBroadcastManager.getInstance(pluginContext.applicationContext).unregisterReceiver(userInfoReceiver)
    }

    //登录状态发送变化
    fun sendUserStateChanged() {
        // With no signed-in account the argument is null, and Flutter receives userStateChanged
        // with no payload.
        val userInfo = LoginManager.instance.getCurrentAccount()
        val jsonString = userInfo?.toJson()
        channel?.invokeMethod("userStateChanged", jsonString)
    }

    //从快捷方式启动
    fun postShortcutFlag(flag: String) {
        // The shortcut event goes out 500 ms later on the main thread, using whichever channel is
        // current when it fires, not when it was posted.
        Handler(Looper.getMainLooper()).postDelayed({
            sendShortcutEvent(this, flag)
        }, 500)
    }

    //从消息通知启动
    fun postNotificationClick(flag: String, isDeepLink: Boolean = false) {
        Handler(Looper.getMainLooper()).postDelayed({
            sendNotificationEvent(isDeepLink, this, flag)
        }, 500)
    }

    //VIP状态发生变化
    fun sendVipStateChanged(vipState: VipState) {
        // Flutter channel calls must run on the platform thread, so this can be called from any
        // thread and the send is moved to the main looper without delay.
        Handler(android.os.Looper.getMainLooper()).post {
            postVipStateChanged(this, vipState)
        }
    }

    private class MethodCallHandler constructor(private val context: Context) :
        MethodChannel.MethodCallHandler {

        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            // Every branch replies exactly once, either directly or from a coroutine or callback.
            // An unknown method name gets notImplemented.
            when (call.method) {
                //获取用户信息
                "userInfo" -> {
                    result.success(LoginManager.instance.getCurrentAccount()?.toJson())
                }
                //获取用户id
                "getUserId" -> {
                    // A missing user id becomes an empty string, so Flutter always gets a String
                    // here.
                    result.success(LoginManager.instance.getUserId().orEmpty())
                }
                //退出
                "logout" -> {
                    // The reply is deferred to LogoutListener, which calls result when the login
                    // callback reports success or failure.
                    LoginManager.instance.loginWithCallback(
                        AppInfo.getContext(), LogoutListener(result)
                    )
                }
                //获取cookie
                "getCookies" -> {
                    result.success(LoginManager.instance.getSignedToken(context, ""))
                }
                //是否VIP
                "isVip" -> {
                    // The VIP state is read on a background dispatcher, but the reply switches
                    // back to Main, because result must be answered on the platform thread.
                    CoroutineScope(Dispatchers.Default).launch {
                        val vipState =
                            IapModule.getInstance().getManager().vipState

                        val isVIP: Boolean = vipState.isVip
                        withContext(Dispatchers.Main) {
                            result.success(isVIP)
                        }
                    }
                }
                //vip信息
                "vipInfo" -> {
                    CoroutineScope(Dispatchers.Default).launch {
                        val vipState =
                            IapModule.getInstance().getManager().vipState

                        val jsonString: String = vipState.toJsonString()
                        withContext(Dispatchers.Main) {
                            result.success(jsonString)
                        }
                    }
                }
                //刷新vip
                "refreshVipInfo" -> {
                    // New VIP state reaches Flutter through vipStateChanged.
                    IapModule.getInstance().getManager().refreshVipState()
                    // Replies at once with null, before the refresh finishes. Callers should not
                    // read vipInfo right after this and expect fresh data.
                    result.success(null)
                }
                //去购买
                "goShortcut" -> {
                    val shortCut = call.argument<String>("shortCut").orEmpty()
                    var map: MutableMap<String, String> = HashMap()
                    // For example, "welfare" gives welfare=1 and page=4, and "delete" gives
                    // welfare=2 and page=4. Any other or missing value leaves the map empty, and
                    // the VIP screen opens with no extra parameters.
                    if (shortCut == "welfare") {
                        map["welfare"] = "1"
                        map["page"] = "4"
                    } else if (shortCut == "delete") {
                        map["welfare"] = "2"
                        map["page"] = "4"
                    }
                    IapModule.getInstance().getManager().launchVipActivity(
                        context, from = "Shortcut", videoParams = HashMap(map)
                    )
                    result.success(null)
                }
                //获取订单列表
                "getOrderList" -> {
                    // MainScope keeps the callback on the main thread, so handleOrderList can
                    // answer result directly.
                    MainScope().launch {
                        IapModule.getInstance().getManager().syncRequestOrderList(
                            1,
                            99
                        ) { data ->
                            handleOrderList(result, data)
                        }
                    }
                }

                else -> result.notImplemented()
            }
        }

        /**
         * Failure is reported through success too, with false in the LogoutInfo JSON and the error
         * code dropped. Flutter must check that flag instead of catching a channel error.
         */
        private class LogoutListener(private val result: MethodChannel.Result) : LoginCallback {

            override fun onStart() {
            }

            override fun onFinish() {
            }

            override fun onSuccess(message: String?) {
                result.success(LogoutInfo(true, message).toJson())
            }

            override fun onFailure(error: Int?, message: String?) {
                result.success(LogoutInfo(false, message).toJson())
            }

        }

        /**
         * A null page is the only failure case, and Flutter sees it as a PlatformException with
         * code "1". Any non-null page, even one with no orders, is sent as its JSON string.
         */
        private fun handleOrderList(result: MethodChannel.Result, data: ReturnPageData<*>?) {
            if (data != null) {
                // 处理订单列表为JSON字符串
                result.success(data.toJsonString())
            } else {
                result.error("1", "获取订单列表失败", null)
            }
        }

    }


}
