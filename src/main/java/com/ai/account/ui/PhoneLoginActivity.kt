package com.ai.account.ui

import account.model.AccountRecord
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.login.LoginHandler
import app.login.LoginListener
import app.toast.ToastHelper
import app.ui2.StringIds
import com.zalnodor.wallpaperaccts.R

/**
 * Phone login, opened from ThirdLoginActivity: the number gets an SMS code (login type 8), and the code entered
 * completes the login. The running handler is published in resultHandler for activity results.
 */
class PhoneLoginActivity : AppCompatActivity() {

    private val listener = object : LoginListener {
        override fun onPrepareFinish() {}
        override fun onPrePrepare(prePrepare: Int) {}
        override fun onPreLogin(preId: Int) {}

        override fun onLoginFailed(code: Int, msg: String?) {
            ToastHelper.showToast(this@PhoneLoginActivity, getString(StringIds.loginFailed), 0)
        }

        override fun onLoginSuccess(result: AccountRecord) {
            // the first success only opens the session for the SMS code; the stored account ends the screen
            if (result.localId >= 0) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_phone_login)
        findViewById<android.view.View>(R.id.account_send_code)!!.setOnClickListener {
            val handler = LoginHandler.LoginHandlerFactory.createFromContext(this, 8)
            resultHandler = handler
            val args = Bundle()
            args.putString("user_name", findViewById<EditText>(R.id.account_phone_input)!!.text.toString())
            args.putString("nation_code", "86")
            handler?.restore(args, listener)
        }
        findViewById<android.view.View>(R.id.account_login_button)!!.setOnClickListener {
            resultHandler?.handleMessage(findViewById<EditText>(R.id.account_code_input)!!.text.toString(), listener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resultHandler = null
    }

    companion object {
        @JvmStatic
        var resultHandler: LoginHandler? = null
    }
}
