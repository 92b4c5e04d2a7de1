/*
 * Wraps JVerificationInterface one-tap login in stages. initSdk starts the SDK, and an init result
 * of 8000 with verification enabled triggers preLogin; a pre-login result of 7000 sets
 * initSuccess. startLoginAuth checks that flag, installs a custom auth page and calls loginAuth. A
 * 6000 result hands the token to fetchLoginToken, while other results except 6002 call the
 * caller's AuthListener as a fallback. lastShowTime is shared between the page event listener and
 * the static accessors.
 */
package app.ui2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyLoginBtClickCallback
import cn.jiguang.verifysdk.api.JVerifyLoginBtClickListener
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.RequestCallback
import cn.jiguang.verifysdk.api.VerifyListener
import com.ai.account.ui.ThirdLoginActivity
import com.ai.account.ui.WebViewActivity
import account.model.AccountRecord
import analytics.events.AnalyticsEvents
import app.account.login.AccountSession
import app.login.LoginHandler
import app.login.LoginListener
import callback.AuthListener
import app.toast.ToastHelper

object OneLoginManager {
    /**
     * Only onPreLoginResult sets this, and nothing here resets it; until it is true,
     * startLoginAuth skips the SDK and invokes the listener at once.
     */
    private var initSuccess = false
    /**
     * Epoch milliseconds stamped on auth-page event 2 or through setLastShowTime; event 1 logs now
     * minus this value, e.g. 1,002,500 - 1,000,000 = 2500.
     */
    private var lastShowTime: Long = 0
    
    fun initSdk(context: Context) {
        // The result arrives later in onSdkInitResult, so preLogin cannot start until this
        // callback fires.
        JVerificationInterface.init(context, object : RequestCallback<String?> {
            public override fun onResult(code: Int, result: String?) {
                onSdkInitResult(context, code, result)
            }
        })
        JVerificationInterface.setDebugMode(false)
    }
    
    private fun onSdkInitResult(context: Context, code: Int, content: String?) {
        // If either check fails, preLogin is never called, initSuccess stays false and every
        // startLoginAuth falls straight back to the listener.
        if (code == 8000 && isVerifyEnabled(context)) {
            preLogin(context)
        }
    }
    
    fun isVerifyEnabled(context: Context): Boolean {
        return JVerificationInterface.checkVerifyEnable(context)
    }
    
    private fun preLogin(context: Context) {
        // 5000 is passed as the pre-login timeout in milliseconds; the result is routed to
        // onPreLoginResult.
        JVerificationInterface.preLogin(context, 5000, object : PreLoginListener {
            public override fun onResult(code: Int, message: String?) {
                onPreLoginResult(code, message)
            }
        })
    }
    
    private fun onPreLoginResult(code: Int, message: String?) {
        if (code == 7000) {
            initSuccess = true
        }
    }
    
    /**
     * listener is the fallback path: it runs when pre-login has not succeeded and for every login
     * result except 6000 and 6002.
     */
    fun startLoginAuth(context: Context, source: String?, groups: String?, listener: AuthListener) {
        if (!initSuccess) {
            listener.invoke()
            return
        }
        
        // The custom UI is installed before loginAuth, so the page that opens uses this call's
        // source and groups in its third-login view.
        buildAuthUiConfig(context, source, groups)
        
        val tag: String? = source
        val settings = LoginSettings().apply {
            setAutoFinish(true)
            setTimeout(15000)
            setAuthPageEventListener(object : AuthPageEventListener() {
                public override fun onEvent(cmd: Int, msg: String?) {
                    // The logged duration is measured from the latest event 2 or setLastShowTime
                    // value; events other than 1, 2 and 8 are ignored.
                    when (cmd) {
                        1 -> try {
                            // A failure while logging is caught so the event callback carries on.
                            AnalyticsEvents.logTrigger("LoginPage", null, null, null, null, null, null, null, null, (System.currentTimeMillis() - lastShowTime).toInt())
                        } catch (ignored: Exception) {
                        }
                        2 -> {
                            lastShowTime = System.currentTimeMillis()
                            AnalyticsEvents.logDisplayEvent("OneLoginShow", tag, null, null, null, null, null, null, null, null, null)
                        }
                        8 -> AnalyticsEvents.logItemClick("OneLoginClick", tag, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                    }
                }
            })
        }
        
        JVerificationInterface.loginAuth(context, settings, object : VerifyListener {
            public override fun onResult(code: Int, token: String?, operator: String?) {
                handleLoginResult(context, source, listener, code, token, operator)
            }
        })
    }
    
    private fun handleLoginResult(
        context: Context, 
        source: String?, 
        listener: AuthListener, 
        code: Int, 
        token: String?, 
        message: String?
    ) {
        // 6000 goes to the token exchange without calling the listener, 6001 shows a toast then
        // falls back, 6002 does nothing, and 6003, 6004, 6006 and any other code fall back exactly
        // like the else branch.
        when (code) {
            6000 -> fetchLoginToken(context, token, source)
            6001 -> {
                ToastHelper.showToast(context, context.getString(EventDispatcher.loginErrorMessage), 0)
                listener.invoke()
            }
            6002 -> {}
            6003 -> listener.invoke()
            6004 -> listener.invoke()
            6006 -> listener.invoke()
            else -> listener.invoke()
        }
    }
    
    /**
     * The SDK token is put in a Bundle under the key token and passed to restore on a handler made
     * with 8; the outcome only reaches this local LoginListener, which logs it and may notify
     * CallbackHolder.
     */
    private fun fetchLoginToken(context: Context, token: String?, source: String?) {
        val listener = object : LoginListener {
            public override fun onPrePrepare(ret: Int) {}
            public override fun onPrepareFinish() {}
            public override fun onLoginSuccess(account: AccountRecord) {
                AnalyticsEvents.logNavigation("OneLoginResultTure", source, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                val customUserInfo = AccountSession.getLoggedInAccount(context)
                // After success the stored session is read again; only an account with a non-empty
                // supaNo leads to applySize(1), and a null callback is skipped.
                if (customUserInfo != null && !TextUtils.isEmpty(customUserInfo.supaNo)) {
                    val loginCallback = CallbackHolder.getCallback()
                    loginCallback?.applySize(1)
                }
            }
            public override fun onLoginFailed(error: Int, message: String?) {
                AnalyticsEvents.logNavigation("OneLoginResultFalse", source, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
            }
            public override fun onPreLogin(error: Int) {}
        }
        LoginHandler.LoginHandlerFactory.createFromContext(context, 8)
            .restore(Bundle().apply { putString("token", token) }, listener)
    }
    
    fun dismissLoginPage() {
        JVerificationInterface.dismissLoginAuthActivity(false, null)
    }
    
    /**
     * Builds the one-tap page layout and installs it with setCustomUIWithConfig; source and groups
     * are used only by the third-login view's click handler.
     */
    private fun buildAuthUiConfig(context: Context, source: String?, groups: String?) {
        val builder = JVerifyUIConfig.Builder()
            .setNavColor(Color.TRANSPARENT)
            .setNavText("")
            .setStatusBarTransparent(true)
            .setAuthBGImgPath("launch_background")
            .setNavReturnImgPath("common_icon_back_white")
            .setNavReturnBtnHeight(44)
            .setNavReturnBtnWidth(44)
            .setLogoImgPath("login_logo")
            .setLogoHeight(156)
            .setLogoWidth(198)
            .setNumberColor(Color.WHITE)
            .setNumberSize(32)
            .setNumFieldOffsetY(300)
            .setNumberFieldHeight(40)
            .setSloganTextColor(Color.WHITE)
            .setSloganTextSize(12)
            .setSloganOffsetY(350)
            .setLogBtnOffsetY(400)
            .setLogBtnText("一键登录")
            .setLogBtnImgPath("login_bg")
            .setLogBtnHeight(44)
            .setLogBtnTextColor(-15592942)
            .setUncheckedImgPath("common_icon_checkbox_n")
            .setCheckedImgPath("common_icon_checkbox_s_green")
            .setPrivacyTextCenterGravity(true)
            .setPrivacyTextSize(11)
            .setPrivacyCheckboxSize(16)
            .setAppPrivacyColor(Color.WHITE, Color.GREEN)
            .setPrivacyText("已阅读并同意", "")
        
        val privacyList = mutableListOf<PrivacyBean>().apply {
            add(PrivacyBean("《用户协议》", "https://app.example/policy/user_privacy.html", "、"))
            add(PrivacyBean("《隐私政策》", "https://app.example/policy/privacy.html", "和"))
        }
        
        JVerificationInterface.setCustomUIWithConfig(builder
            .setPrivacyNameAndUrlBeanList(privacyList)
            .enablePrivacyCheckDialog(false)
            .setLoginActionListener(object : JVerifyLoginBtClickListener() {
                override fun onClicked(context: Context?, activity: Activity?, privacyList: List<PrivacyBean>?, callback: JVerifyLoginBtClickCallback?) {
                    // Each name is appended followed by 、, then the trailing 、 is cut off, so
                    // names A and B give the prefix plus A、B.
                    var message = "已阅读并同意: "
                    privacyList?.forEach { message += "${it.name}、" }
                    if (!privacyList.isNullOrEmpty()) {
                        // Only a non-empty list leaves a trailing separator to remove; with no
                        // names the prefix is kept whole.
                        message = message.substring(0, message.length - 1)
                    }
                    
                    val spannableString = SpannableString(message)
                    privacyList?.forEach { privacy ->
                        val start = message.indexOf(privacy.name)
                        val end = start + privacy.name.length
                        
                        spannableString.setSpan(
                            ForegroundColorSpan(Color.GREEN),
                            start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        
                        // Opens the agreement URL in WebViewActivity only when the SDK supplied an
                        // activity; updateDrawState below drops the underline.
                        spannableString.setSpan(object : ClickableSpan() {
                            override fun onClick(v: View) {
                                if (activity != null) {
                                    WebViewActivity.launcher.startActivity(activity, privacy.url)
                                }
                            }
                            
                            override fun updateDrawState(textPaint: TextPaint) {
                                super.updateDrawState(textPaint)
                                textPaint.color = Color.BLACK
                                textPaint.isUnderlineText = false
                            }
                        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    
                    val dialogView = LayoutInflater.from(activity).inflate(LayoutIds.privacyDialog, null)
                    val dialog = AlertDialog.Builder(activity).setView(dialogView).show()
                    
                    dialog.window?.setBackgroundDrawable(null)
                    // The dialog sits at the bottom and spans the screen width in pixels, or 0 if
                    // the activity or its resources are null.
                    val layoutParams = dialog.window?.attributes.apply {
                        this?.gravity = Gravity.BOTTOM
                        this?.width = activity?.resources?.displayMetrics?.widthPixels ?: 0
                    }
                    dialog.window?.attributes = layoutParams
                    
                    // The !! calls require the privacy dialog layout to contain privacyText,
                    // loginButton and dismissButton; a missing one throws.
                    dialogView.findViewById<TextView>(ViewIds.privacyText)!!.apply {
                        setText(spannableString)
                        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                    
                    dialogView.findViewById<View>(ViewIds.loginButton)!!.setOnClickListener {
                        // The dialog is cancelled before callback.login so it is gone when login
                        // proceeds.
                        dialog.cancel()
                        callback?.login()
                    }
                    
                    dialogView.findViewById<View>(ViewIds.dismissButton)!!.setOnClickListener {
                        dialog.cancel()
                    }
                }
            })
            .setPrivacyNavColor(Color.BLACK)
            .addCustomView(createLogoView(context), false, null)
            .addCustomView(createPrivacyHintView(context), false, null)
            .addCustomView(createSloganView(context), false) { context2, view -> onThirdLoginClick(context, source, groups, context2, view) }
            .build())
    }
    
    private fun createSloganView(context: Context): View {
        return TextView(context).apply {
            text = context.getString(EventDispatcher.thirdLoginText)
            setTextColor(Color.WHITE)
            textSize = 14f
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                rules[RelativeLayout.CENTER_HORIZONTAL] = RelativeLayout.TRUE
                // The top margin turns 450 into pixels by screen density, e.g. 900 px at density
                // 2.0, which places this text below the logo at 210 and the hint at 250.
                setMargins(0, (450 * context.resources.displayMetrics.density).toInt(), 0, 0)
            }
        }
    }
    
    private fun createPrivacyHintView(context: Context): View {
        return TextView(context).apply {
            text = context.getString(EventDispatcher.loginHintText)
            setTextColor(Color.WHITE)
            textSize = 14f
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                rules[RelativeLayout.CENTER_HORIZONTAL] = RelativeLayout.TRUE
                setMargins(0, (250 * context.resources.displayMetrics.density).toInt(), 0, 0)
            }
        }
    }
    
    private fun createLogoView(context: Context): View {
        return ImageView(context).apply {
            setImageResource(DrawableIds.logo)
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                rules[RelativeLayout.CENTER_HORIZONTAL] = RelativeLayout.TRUE
                setMargins(0, (210 * context.resources.displayMetrics.density).toInt(), 0, 0)
            }
        }
    }
    
    /**
     * context2 and view are ignored; the context given to buildAuthUiConfig opens
     * ThirdLoginActivity with source and groups.
     */
    private fun onThirdLoginClick(context: Context, source: String?, groups: String?, context2: Context, view: View) {
        ThirdLoginActivity.launcher.launchLogin(context, source, groups)
    }
    
    @JvmStatic
    fun setLastShowTime(time: Long) {
        lastShowTime = time
    }
    
    @JvmStatic
    fun getLastShowTime(): Long {
        return lastShowTime
    }
}
