/*
 * Hosts a VipEquityFragment in a container whose height, theme and loading-failure layout come
 * from intent extras, and installs shared-element window transitions before the base onCreate
 * runs. initViews picks the theme from "height" and "style". onBindingCreated sizes the container
 * and pushes the resource id, local path and token into static holders. It then configures and
 * adds the fragment, or reuses one restored under the class's simple name. The fragment's back
 * callback posts doFinishSafely, which finishes at most once and releases the preloader first.
 * onResume schedules a dimmed background on the content frame 600 ms later.
 */
package com.brilaria.lazyprofit.activity

import android.app.Instrumentation
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.FrameLayout
import app.analytics.events.VelreZoPayRepo
import app.pay2.MainThreadPoster
import app.player.state.WebResourceInterceptor
import app.ui.binding.FragmentContainerBinding
import app.ui3.BindingActivity
import statusbar.StatusBarHelper
import app.ui4.VipEquityFragment
import vip.AnimRes
import app.vip.IapModule
import app.vip.LoadingViewIds
import vip.ThemeRes
import vip.TransitionIds
import transition.ConfigManager
import transition.SharedCallback
import java.io.Serializable

class VipBuyActivity : BindingActivity<FragmentContainerBinding>() {
    
    /**
     * Read from the "height" extra in initViews. A positive value selects the transparent theme
     * when style is not positive, and it also fixes the container height in pixels, truncated by
     * toInt (812.7 becomes 812).
     */
    var height: Float = 0.0f
    private var style: Int = 0
    /**
     * Set by doFinishSafely so that repeated back callbacks don't release the preloader or finish
     * twice.
     */
    private var exiting: Boolean = false
    private lateinit var baseView: FrameLayout
    private var fragment: VipEquityFragment? = null

    /**
     * Null when the extra is absent, which makes doFinishSafely use plain finish instead of
     * finishAfterTransition; it is also copied onto the content frame as its transition name.
     */
    private val transitionName by lazy { intent.extras?.getString("transitionName") }
    
    override fun createBinding(inflater: LayoutInflater): FragmentContainerBinding {
        return FragmentContainerBinding.inflate(inflater)
    }
    
    override fun initViews(savedInstanceState: Bundle?) {
        height = intent.extras?.getFloat("height") ?: 0f
        style = intent.extras?.getInt("style") ?: 0
        // With height 500 and style 0, the transparent theme and custom pending animation are
        // used. Any positive style wins regardless of height. Everything else gets the normal
        // theme.
        if (height > 0f && style <= 0) {
            setTheme(ThemeRes.transparent)
            this.overridePendingTransition(AnimRes.enter, AnimRes.exit)
        } else {
            setTheme(if (style > 0) style else ThemeRes.normal)
        }
    }
    
    override fun onBindingCreated(binding: FragmentContainerBinding, savedInstanceState: Bundle?) {
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightStatusBar(this)
        
        if (height > 0) {
            val layoutParams = binding.fragmentContainer.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = height.toInt()
            binding.fragmentContainer.layoutParams = layoutParams
        }

        // getInt returns 0 for a missing key when extras exist, so these are null only with no
        // extras at all; the positive checks below cover missing keys.
        val loadingFailViewId: Int? = intent.extras?.getInt("loadingFailFullViewLayoutID")
        val retryViewId: Int? = intent.extras?.getInt("retryViewID")
        val exitViewId: Int? = intent.extras?.getInt("exitViewID")
        val fromSource = intent.extras?.getString("from_source") ?: ""
        val page = intent.extras?.getString("page") ?: ""
        val equityName = intent.extras?.getString("equityName") ?: ""
        binding.contentFrame.transitionName = transitionName
        val loadingDrawableId: Int = intent.extras?.getInt("loadingDrawableID") ?: 0
        val extras: Serializable? = intent.extras?.getSerializable("extra")

        // The -1 default applies only when extras are null; with extras but no "rawId" key, getInt
        // yields 0.
        val rawId = intent.extras?.getInt("rawId") ?: -1
        val videoPath = intent.extras?.getString("videoPath") ?: ""

        WebResourceInterceptor.setResourceId(rawId)
        WebResourceInterceptor.setLocalPath(videoPath)
        VelreZoPayRepo.setToken(equityName)

        // Guarded so the fragment is built and configured once per activity instance; a fragment
        // restored by the fragment manager is reused and reconfigured instead of being added again.
        val restored = supportFragmentManager.findFragmentByTag(VipBuyActivity::class.simpleName) as? VipEquityFragment
        // The field starts null on every new activity instance, so after recreation this branch
        // runs again and reconfigures the restored fragment.
        if (fragment == null) {
            fragment = restored ?: VipEquityFragment()
            val equityFragmentBundle = Bundle()
            equityFragmentBundle.putString("fromSource", fromSource)
            equityFragmentBundle.putString("page", page)
            // Only a HashMap is forwarded; any other Serializable under "extra" is dropped.
            if (extras != null && extras is HashMap<*, *>) {
                equityFragmentBundle.putSerializable("extra", extras)
            }

            // A restored fragment keeps its saved arguments, because Fragment.setArguments throws
            // once the fragment is added and its state has been saved.
            if (restored == null) fragment?.arguments = equityFragmentBundle

            fragment?.onBackCallback = {
                MainThreadPoster.post(Runnable {
                    doFinishSafely()
                })
            }

            // All three ids must be positive, otherwise loadingConfig is left untouched.
            if (loadingFailViewId != null && retryViewId != null && exitViewId != null
                && loadingFailViewId > 0 && retryViewId > 0 && exitViewId > 0
            ) {
                // Copied into locals because, inside the anonymous object, exitViewId and
                // retryViewId would resolve to the object's own properties and recurse.
                val exitId: Int = exitViewId
                val retryId: Int = retryViewId
                val failLayoutId: Int = loadingFailViewId
                fragment!!.loadingConfig = object : LoadingViewIds {
                    override val exitViewId: Int
                        get() = exitId

                    override val retryViewId: Int
                        get() = retryId

                    override val loadingFailFullViewLayoutId: Int
                        get() = failLayoutId
                }
            }

            // Set even when the extra is missing, in which case it is 0.
            fragment!!.backgroundRes = loadingDrawableId
        }

        // A restored fragment is already reattached by the fragment manager, so only a new one is
        // added.
        if (restored == null) fragment?.let {
            supportFragmentManager.beginTransaction().add(
                TransitionIds.fragmentTag,
                it,
                VipBuyActivity::class.simpleName
            ).commit()
        }
        // Assigned last; applyDimBackground relies on this lateinit field and runs only from
        // onResume, after onCreate.
        baseView = binding.contentFrame
    }

    override fun onBackPressed() {
        fragment?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Placed before super.onCreate because a window feature must be requested before content
        // is set on the window.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        this.setEnterSharedElementCallback(SharedCallback())

        // Despite its name, this is installed as the return transition (500 ms), while the enter
        // transition below has duration 0, so the shared element appears without animating.
        val enterTransition = ConfigManager()
        enterTransition.addTarget(TransitionIds.sharedElement)
        enterTransition.setDuration(500)
        window.setSharedElementReturnTransition(enterTransition)

        val sharedElementEnterTransition = ConfigManager()
        sharedElementEnterTransition.addTarget(TransitionIds.sharedElement)
        sharedElementEnterTransition.setDuration(0)
        window.setSharedElementEnterTransition(sharedElementEnterTransition)

        val sharedElementExitTransition = ConfigManager()
        sharedElementExitTransition.addTarget(TransitionIds.sharedElement)
        sharedElementExitTransition.setDuration(500)
        window.setSharedElementExitTransition(sharedElementExitTransition)
        super.onCreate(savedInstanceState)

    }

    /**
     * 处理背景变暗效果
     */
    private fun applyDimBackground(){
        // Runs from a 600 ms delayed post on each resume, so the dim is reapplied every time the
        // activity comes back.
        baseView.setBackgroundColor(Color.parseColor("#b3000000"))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun doFinishSafely() {
        if (exiting) return
        exiting = true
        // Released before finishing so that the preloader is freed even when the exit transition
        // is still animating.
        IapModule.getInstance().preloader.release()
        if (transitionName != null) finishAfterTransition()
        else finish()
    }

    override fun onResume() {
        super.onResume()
        // 延迟设置半透明背景
        MainThreadPoster.postDelayed(
            Runnable { applyDimBackground() },600)
    }

    override fun onStop() {
        // On API 29 and above, when the activity is not finishing, onSaveInstanceState is invoked
        // through Instrumentation with a throwaway bundle before stopping.
        if (android.os.Build.VERSION.SDK_INT >= 29 && !isFinishing) Instrumentation()
            .callActivityOnSaveInstanceState(this, Bundle())
        super.onStop()
    }
}
