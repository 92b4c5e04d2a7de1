/*
 * Base activity that builds a view binding, installs its root as content view, then hands the
 * binding to subclasses through a fixed order of callbacks: initViews, onBindingCreated,
 * onBindingReady.
 */
package app.ui3

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import viewbase.Binding
import app.vip.IapModule

abstract class BindingActivity<B : Binding> : AppCompatActivity() {

    @JvmField
    var _binding: B? = null

    /**
     * Throws NullPointerException if read before createBinding has returned in onCreate.
     */
    val binding: B
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Users who are not VIP get FLAG_SECURE, which blocks screenshots and screen recording of
        // this window; it is set before any content is attached.
        if (!IapModule.getInstance().getManager().vipState.isVip) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        val inflater = layoutInflater
        _binding = createBinding(inflater)
        val view = _binding!!.root
        setContentView(view)
        initViews(savedInstanceState)
        onBindingCreated(_binding!!, savedInstanceState)
        onBindingReady()
        // Orientation is reset to unspecified on every API level except 26, where it is left as
        // declared.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    abstract fun createBinding(inflater: LayoutInflater): B

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun onBindingCreated(binding: B, savedInstanceState: Bundle?)

    fun onBindingReady() {}
}
