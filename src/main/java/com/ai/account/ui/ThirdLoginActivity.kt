/*
 * Runs the login screen, which offers a phone-number route and a WeChat route, both gated on the
 * user accepting the terms shown in a linked agreement text. onCreate reads form_source and
 * form_flag from the launching intent, ticks agreement in advance when form_source is
 * "phone_login", wires the clicks and logs a display event. Each route goes through checkAgreed,
 * which either lets it proceed or shows a dialog whose negative action records agreement and
 * resumes that same route. The WeChat route drives a WechatLoginManager callback sequence that
 * shows a shared loading dialog, logs the outcome and finishes on success. The companion uses a
 * remote config value and OneLoginManager to decide whether to start this screen at once or to
 * hand OneLoginManager a lambda that starts it later.
 */
package com.ai.account.ui

import progress.LoadingDialog
import dialog.ActionDialog
import account.model.AccountRecord
import analytics.events.AnalyticsEvents
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import loading.LoadingManager
import app.account.login.AccountSession
import app.config3.ConfigAccess
import app.res2.AttrIds
import app.ui2.CallbackHolder
import app.ui2.ColorIds
import app.ui2.DrawableIds
import app.ui2.LayoutIds
import app.ui2.OneLoginManager
import app.ui2.StringIds
import app.toast.ToastHelper
import app.ui2.ViewIds
import accountutil.FeatureFlags
import app.wechat.WechatLoginManager
import app.login.LoginListener

class ThirdLoginActivity : AppCompatActivity() {

    /**
     * Created lazily by showLoadingDialog and set back to null by dismissLoadingDialog, so the
     * next show after a dismiss builds a new dialog.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Built on the first WeChat attempt and reused on later taps; onDestroy releases it.
     */
    private var wechatLogin: WechatLoginManager? = null
    /**
     * Gates both login routes through checkAgreed. It is toggled by the agree row, and set to true
     * by the phone_login case in onCreate or by the dialog in agreeAndProceed.
     */
    private var agreed = false
    /**
     * Set in onStart and read in onStop to measure how long the screen was visible.
     */
    private var startTimeMillis = 0L
    /**
     * Replaced in onCreate by the intent extra, which may be null. It goes into the click, result
     * and display events and is forwarded to PhoneLoginActivity.
     */
    private var formSource: String? = ""
    /**
     * Read from the intent like formSource and sent with the analytics events, but not forwarded
     * to phone login.
     */
    private var formFlag: String? = ""

    /**
     * Colours the user-agreement and privacy-policy phrases inside the full agreement text and
     * makes each one open WebViewActivity on its own policy page. Both phrases must occur in the
     * full string: if one is missing, indexOf gives -1, and setSpan rejects a negative start.
     */
    private fun setupPrivacyText() {
        val tvTitle: TextView = findViewById(ViewIds.privacyText)!!
        val fullText = getString(StringIds.privacyAgreement)
        val spannable = SpannableString(fullText)

        val lidiKeywords = getString(StringIds.userAgreement)
        val lidiIdx = fullText.indexOf(lidiKeywords)
        val lidiEnd = lidiIdx + lidiKeywords.length

        spannable.setSpan(ForegroundColorSpan(Color.GREEN), lidiIdx, lidiEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                WebViewActivity.WebViewLauncher.startActivity(
                    this@ThirdLoginActivity, "https://policy.example/app/user_privacy.html"
                )
            }

            // Runs when the span is drawn. It repaints the phrase in linkColor and turns off the
            // underline that ClickableSpan draws by default.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@ThirdLoginActivity, ColorIds.linkColor)
                ds.isUnderlineText = false
            }
        }, lidiIdx, lidiEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val yinsiKeywords = getString(StringIds.privacyPolicy)
        val secretIdx = fullText.indexOf(yinsiKeywords)
        val secretEnd = secretIdx + yinsiKeywords.length

        spannable.setSpan(ForegroundColorSpan(Color.WHITE), secretIdx, secretEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                WebViewActivity.WebViewLauncher.startActivity(
                    this@ThirdLoginActivity, "https://policy.example/app/privacy.html"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@ThirdLoginActivity, ColorIds.linkColor)
                ds.isUnderlineText = false
            }
        }, secretIdx, secretEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvTitle.text = spannable
        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick handlers and the
        // phrases stay inert.
        tvTitle.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Checks agreement first, passing false so that an accept from the dialog resumes this route.
     * It then checks that the WeChat app is installed, logs the click and starts the login
     * callback sequence.
     */
    private fun startWeChatLogin() {
        if (!checkAgreed(false)) {
            return
        }
        if (!isPackageInstalled("com.tencent.mm")) {
            ToastHelper.showToast(this@ThirdLoginActivity, getString(StringIds.wechatNotInstalled), 0)
            return
        }

        AnalyticsEvents.logItemClick(
            "LoginClick",
            formSource,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            formFlag,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )

        // Reuses the manager that an earlier tap created, so repeated taps share one instance
        // until onDestroy.
        if (wechatLogin == null) {
            wechatLogin = WechatLoginManager(this)
        }
        wechatLogin!!.login(object : LoginListener {
            override fun onPreLogin(status: Int) {
            }

            // Calls applySize(2) only when a logged-in account with a non-empty supaNo exists and
            // a callback is registered. It then closes the one-tap login page, logs "Succeed" with
            // the "WeChat" channel, hides the loading dialog and finishes.
            override fun onLoginSuccess(record: AccountRecord) {
                val loggedInAccount = AccountSession.getLoggedInAccount(this@ThirdLoginActivity)
                if (loggedInAccount != null && !TextUtils.isEmpty(loggedInAccount.supaNo) && CallbackHolder.getCallback() != null) {
                    CallbackHolder.getCallback()?.applySize(2)
                }
                OneLoginManager.dismissLoginPage()

                AnalyticsEvents.logNavigation(
                    "LoginResult",
                    formSource,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "Succeed",
                    null,
                    null,
                    null,
                    null,
                    "WeChat",
                    null,
                    formFlag,
                    null
                )

                dismissLoadingDialog()
                finish()
            }

            // The screen stays open so the user can retry. The error code is logged as the result,
            // and the message goes into its own field.
            override fun onLoginFailed(errorCode: Int, message: String?) {
                this@ThirdLoginActivity.dismissLoadingDialog()
                val toastMsg = this@ThirdLoginActivity.getString(StringIds.loginFailed)
                ToastHelper.showToast(this@ThirdLoginActivity, toastMsg, 0)
                AnalyticsEvents.logNavigation(
                    "LoginResult",
                    formSource,
                    null,
                    null,
                    null,
                    message,
                    null,
                    null,
                    "$errorCode",
                    null,
                    null,
                    null,
                    null,
                    "WeChat",
                    null,
                    formFlag,
                    null
                )
            }

            // This is where the WeChat route shows the loading dialog, with an empty message;
            // success and failure both hide it again.
            override fun onPrePrepare(errorCode: Int) {
                this@ThirdLoginActivity.showLoadingDialog(
                    this@ThirdLoginActivity, ""
                )
            }

            override fun onPrepareFinish() {
            }
        })
    }

    /**
     * Forwards only form_source, not form_flag, and finishes this screen so that phone login takes
     * its place.
     */
    private fun goToPhoneLogin() {
        if (!checkAgreed(true)) {
            return
        }
        val intent = Intent(this@ThirdLoginActivity, PhoneLoginActivity::class.java)
        intent.putExtra("form_source", formSource)
        startActivity(intent)
        finish()
    }

    /**
     * Setting the field to null makes the next showLoadingDialog build a new dialog. The success,
     * failure and onDestroy paths all call this.
     */
    protected fun dismissLoadingDialog() {
        LoadingManager.dismiss(loadingDialog)
        loadingDialog = null
    }

    /**
     * Overridden so that the back button, login success and phone-login hand-off all leave with
     * the same transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(AttrIds.attrFirst, AttrIds.attrSecond)
    }

    /**
     * When a dialog is already held, only its message changes, so the context argument matters
     * only on first creation.
     */
    protected fun showLoadingDialog(context: Activity?, message: String?) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog!!.setMessage(message)
        LoadingManager.show(loadingDialog)
    }

    /**
     * Passes results to PhoneLoginActivity's shared handler, when one is set, before the default
     * handling runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val handler = PhoneLoginActivity.resultHandler
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The layout must be set before any findViewById call. The callback's applyStyle runs before
     * setupPrivacyText assigns the spannable text and movement method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityThirdLogin)

        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        bindClickListeners()
        // Moves the back button down by the status bar height so that it sits below the status
        // bar.
        val headerView: View = findViewById(ViewIds.backButton)!!
        val header = headerView.layoutParams as ConstraintLayout.LayoutParams
        header.topMargin = ImmersionBar.getStatusBarHeight(this@ThirdLoginActivity)
        headerView.layoutParams = header

        if (CallbackHolder.getCallback() != null) {
            CallbackHolder.getCallback()?.applyStyle(
                this,
                findViewById(ViewIds.privacyText)
            )
        }
        formSource = getIntent().getStringExtra("form_source")
        // Arriving from phone login marks the terms as already accepted, so neither route shows
        // the agreement dialog.
        if ("phone_login" == formSource) {
            findViewById<ImageView>(ViewIds.agreeCheck)!!
                .setImageResource(DrawableIds.checkboxChecked)
            agreed = true
        }
        formFlag = getIntent().getStringExtra("form_flag")
        AnalyticsEvents.logDisplayEvent(
            "Login",
            formSource,
            null,
            null,
            null,
            null,
            null,
            null,
            formFlag,
            null,
            null
        )
        findViewById<View>(ViewIds.phoneLoginButton)!!
            .setOnClickListener { v: View ->
                this.onPhoneLoginClick(
                    this,
                    v
                )
            }
        findViewById<View>(ViewIds.wechatLoginButton)!!
            .setOnClickListener { v: View ->
                this.onWeChatClick(
                    this,
                    v
                )
            }
        setupPrivacyText()
        // When the flag is on, the WeChat button is hidden; its click listener stays bound.
        if (FeatureFlags.isPhoneLoginEnabled()) {
            findViewById<FrameLayout>(ViewIds.wechatLoginButton)!!.visibility = View.GONE
        }
    }

    /**
     * Releases the WeChat manager, stops the video and clears its listeners, and dismisses the
     * loading dialog. The safe calls allow a layout that has no video view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (wechatLogin != null) {
            wechatLogin!!.release()
        }
        val videoView: VideoView? =
            findViewById(ViewIds.videoView)
        videoView?.stopPlayback()
        val videoView1: VideoView? =
            findViewById(ViewIds.videoView)
        videoView1?.setOnPreparedListener(null)
        val videoView2: VideoView? =
            findViewById(ViewIds.videoView)
        videoView2?.setOnCompletionListener(null)
        dismissLoadingDialog()
    }

    /**
     * The video starts each time the screen resumes and pauses in onStop.
     */
    override fun onResume() {
        super.onResume()
        val videoView: VideoView? =
            findViewById(ViewIds.videoView)
        videoView?.start()
    }

    override fun onStart() {
        super.onStart()
        startTimeMillis = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        val videoView: VideoView? =
            findViewById(ViewIds.videoView)
        videoView?.pause()
        try {
            // The time in milliseconds from the last onStart to this onStop, for example 1,500,000
            // at start and 1,512,000 at stop gives 12000. Any exception from logging is swallowed,
            // so onStop still completes.
            val duringTime = (System.currentTimeMillis() - startTimeMillis).toInt()
            AnalyticsEvents.logTrigger(
                "LoginPage",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                duringTime
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns true at once after agreement. Otherwise it shows the dialog and returns false, so
     * the caller stops. The route resumes only through the dialog's negative action, which calls
     * agreeAndProceed with the same isPhoneLogin; the positive action just dismisses the dialog.
     */
    private fun checkAgreed(isPhoneLogin: Boolean): Boolean {
        if (!agreed) {
            val actionDialog = ActionDialog(this@ThirdLoginActivity)
            actionDialog.setHeading(getString(StringIds.agreeDialogTitle))
            actionDialog.setMessage(getString(StringIds.agreeDialogMessage))
            actionDialog.setPositiveText(getString(StringIds.agreeDialogPositive))
            actionDialog.setNegativeText(getString(StringIds.agreeDialogNegative))
            actionDialog.setPositiveAction { dismissDialog(actionDialog) }
            actionDialog.setNegativeAction {
                agreeAndProceed(
                    this@ThirdLoginActivity, isPhoneLogin,
                    actionDialog
                )
            }
            actionDialog.show()
            return false
        }
        return true
    }

    companion object ThirdLoginLauncher {
        val launcher: ThirdLoginLauncher
            get() = this

        /**
         * Launches directly when the config value (default 1) is not 1 or the context is not an
         * Activity. Otherwise, if verification is enabled, it hands off to startLoginAuth with a
         * lambda that launches later. For example, an unset key reads as 1, so an Activity caller
         * tries verification first.
         */
        fun startActivity(context: Context?, formSource: String?, formFlag: String?) {
            if (ConfigAccess.getIntValue("g6L36W", 1) != 1 || context !is Activity) {
                launchLogin(context, formSource, formFlag)
            } else {
                val activity = context
                if (OneLoginManager.isVerifyEnabled(activity)) {
                    OneLoginManager.startLoginAuth(
                        activity, formSource, formFlag
                    ) {
                        this@ThirdLoginLauncher.launchLoginDeferred(
                            context, formSource, formFlag
                        )
                    }
                    return
                } else {
                    launchLogin(context, formSource, formFlag)
                }
            }
        }

        /**
         * context must not be null. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK because it
         * has no task to join, and only an Activity context gets the entry transition.
         */
        fun launchLogin(context: Context?, formSource: String?, formFlag: String?) {
            val intent = Intent(context, ThirdLoginActivity::class.java)
            intent.putExtra("form_source", formSource)
            intent.putExtra("form_flag", formFlag)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context!!.startActivity(intent)
            if (context is Activity) {
                (context as Activity).overridePendingTransition(
                    AttrIds.attrFirst, AttrIds.attrSecond
                )
            }
        }

        /**
         * Uses the same config and verification gating as startActivity. The deferred lambda keeps
         * requestCode, so the result still reaches the calling Activity.
         */
        @JvmStatic
        fun startActivityForResult(
            activity: Activity, formSource: String?, formFlag: String?, requestCode: Int
        ) {
            if (ConfigAccess.getIntValue("g6L36W", 1) == 1) {
                if (OneLoginManager.isVerifyEnabled(activity)) {
                    OneLoginManager.startLoginAuth(
                        activity, formSource, formFlag
                    ) {
                        this@ThirdLoginLauncher.launchLoginForResultDeferred(
                            activity, formSource, formFlag, requestCode
                        )
                    }
                    return
                }
            }
            launchLoginForResult(activity, formSource, formFlag, requestCode)
        }

        private fun launchLoginDeferred(context: Context?, formSource: String?, formFlag: String?) {
            launchLogin(context, formSource, formFlag)
        }

        private fun launchLoginForResult(
            activity: Activity, formSource: String?, formFlag: String?, requestCode: Int
        ) {
            val intent = Intent(activity, ThirdLoginActivity::class.java)
            intent.putExtra("form_source", formSource)
            intent.putExtra("form_flag", formFlag)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(AttrIds.attrFirst, AttrIds.attrSecond)
        }

        private fun launchLoginForResultDeferred(
            activity: Activity, formSource: String?, formFlag: String?, requestCode: Int
        ) {
            launchLoginForResult(activity, formSource, formFlag, requestCode)
        }
    }

    /**
     * Returns false for a null or empty name and when the package manager reports the name as not
     * found.
     */
    private fun isPackageInstalled(packageName: String?): Boolean {
        return if (TextUtils.isEmpty(packageName)) {
            false
        } else try {
            val packageInfo = packageManager.getPackageInfo(packageName!!, 0)
            packageInfo != null
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Goes through the overridden finish so that the exit transition applies.
     */
    private fun finishOnClick(activity: ThirdLoginActivity, view: View?) {
        activity.finish()
    }

    /**
     * Sets agreed before calling the route, so the route's checkAgreed passes instead of opening
     * the dialog again. The checkbox is updated to match, and the dialog is dismissed after the
     * route starts.
     */
    private fun agreeAndProceed(
        activity: ThirdLoginActivity,
        isPhoneLogin: Boolean,
        dialog: ActionDialog
    ) {
        activity.agreed = true
        activity.findViewById<ImageView>(ViewIds.agreeCheck)!!
            .setImageResource(DrawableIds.checkboxChecked)
        if (isPhoneLogin) {
            activity.goToPhoneLogin()
        } else {
            activity.startWeChatLogin()
        }
        dialog.dismiss()
    }

    private fun dismissDialog(dialog: ActionDialog) {
        dialog.dismiss()
    }

    /**
     * Each tap flips agreed, and the checkbox image follows the new value.
     */
    private fun onAgreeClick(activity: ThirdLoginActivity, view: View) {
        activity.agreed = !activity.agreed
        if (activity.agreed) {
            activity.findViewById<ImageView>(ViewIds.agreeCheck)!!
                .setImageResource(DrawableIds.checkboxChecked)
        } else {
            activity.findViewById<ImageView>(ViewIds.agreeCheck)!!
                .setImageResource(DrawableIds.checkboxUnchecked)
        }
    }

    private fun onPhoneLoginClick(activity: ThirdLoginActivity, view: View) {
        activity.goToPhoneLogin()
    }

    private fun onWeChatClick(activity: ThirdLoginActivity, view: View) {
        activity.startWeChatLogin()
    }

    /**
     * Binds only the agree row and the back button; onCreate binds the two login buttons.
     */
    private fun bindClickListeners() {
        findViewById<FrameLayout>(ViewIds.agreeLayout)!!.setOnClickListener { v: View ->
            this.onAgreeClick(
                this,
                v
            )
        }
        findViewById<ImageView>(ViewIds.backButton)!!.setOnClickListener { v: View ->
            this.finishOnClick(
                this,
                v
            )
        }
    }
}
