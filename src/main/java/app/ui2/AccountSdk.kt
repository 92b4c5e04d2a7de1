/*
 * Holds the application context and sets up login once initialize is called. Setup registers with
 * WechatRegistry, starts OneLoginManager's SDK init, then builds and starts PlatformInfo.
 * PlatformInfo gets an inline AccountInfo, a base URL read from ConfigAccess and errorHandler.
 * Errors that PlatformInfo reports reach errorHandler, which either reopens ThirdLoginActivity or
 * shows the message.
 */
package app.ui2

import android.content.Context
import android.os.Bundle
import analytics.events.EventSink
import app.config3.ConfigAccess
import app.login.AccountInfo
import app.login.ErrorReporter
import app.login.LoginResult
import app.login.LoginResultCallback
import app.stats.AppInfo
import app.wechat.WechatRegistry
import com.ai.account.ui.ThirdLoginActivity
import feedback.ErrorNotifier
import platform.PlatformInfo

object AccountSdk {
    /**
     * Null until initialize runs; getContext and initAccountSdk dereference it with !!, so calling
     * either before that throws NullPointerException.
     */
    private var appContext: Context? = null
    private var loginCallback: EventSink? = null
    
    private val appName = "CreditApp"
    /**
     * Its value is the ConfigAccess.store key under which the base URL is looked up.
     */
    private var tokenSalt = "OkzHr"
    
    fun getContext(): Context {
        return appContext!!
    }
    
    /**
     * Both fields are stored before initAccountSdk because that method reads appContext.
     */
    fun initialize(context: Context, callback: EventSink) {
        appContext = context
        loginCallback = callback
        initAccountSdk()
    }
    
    private fun initAccountSdk() {
        // These two calls sit outside the try, so an exception from either leaves initialize;
        // exceptions from the PlatformInfo setup below are caught and dropped.
        WechatRegistry.registerApp2(appContext, "YOUR_WECHAT_APP_ID")
        OneLoginManager.initSdk(appContext!!)
        try {
            // When the store has no entry for that key, the default URL is what reaches
            // setBaseUrl.
            val baseUrl = ConfigAccess.store.getString(tokenSalt, "https://iap-api.example/")
            PlatformInfo.newBuilder(appContext)
                .setAccountInfo(object : AccountInfo {
                    override fun getHost(): String {
                        return "https://account.example/v2/"
                    }
                    
                    override fun getAccountName(): String {
                        return AppInfo.getDeviceName()
                    }
                    
                    override fun getAppId(): String {
                        return "YOUR_APP_ID"
                    }
                    
                    override fun getUserId(): String? {
                        // If AppInfo.getUpdateTime throws, the stack trace is printed and null is
                        // returned as the user id.
                        return try {
                            AppInfo.getUpdateTime()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    
                    override fun getToken(): String? {
                        return try {
                            // Returns the same AppInfo.getDeviceName value as getAccountName, or
                            // null if that call throws.
                            AppInfo.getDeviceName()
                        } catch (e: Exception) {
                            null
                        }
                    }
                    
                    override fun getRefreshToken(): String? {
                        return null
                    }
                    
                    override fun getScopes(): IntArray {
                        return intArrayOf(8, 15, 9, 11)
                    }
                    
                    override fun isVerified(): Boolean {
                        return false
                    }
                    
                    override fun getExtras(): Bundle {
                        return Bundle()
                    }
                })
                .setErrorReporter(errorHandler)
                .setDebugEnabled(true)
                .setBaseUrl(baseUrl)
                .setLoginResultCallback(object : LoginResultCallback {
                    override fun onResult(code: Int, bundle: Bundle?) {
                    }
                })
                .setMethodCallback(object : LoginResult() {
                })
                .start()
        } catch (e: Exception) {
        }
    }
    
    /**
     * Set up when the object itself is initialised, before initialize can run, so it is ready when
     * passed to setErrorReporter.
     */
    private val errorHandler = object : ErrorReporter {
        override fun report(context: Context, code: Int, message: String?) {
            when (code) {
                // These four codes open ThirdLoginActivity with the error_token argument; every
                // other code shows the message, which may be null, through ErrorNotifier.
                40005, 40012, 40603, 40602 -> {
                    ThirdLoginActivity.launcher.startActivity(context, "error_token", null)
                }
                else -> {
                    ErrorNotifier.showError(context, message)
                }
            }
        }
    }
}
