/*
 * Runs the splash screen: a view model picks an Int launch action, and the fragment either starts
 * loading at once or first shows a two-step privacy consent dialog. Accepting consent goes through
 * launchMainPage, which sets up SDKs, starts a progress bar lasting delayMillis and asks
 * AttributionRepository for an attribute. The first attribute to arrive, or Attribute.DEFAULT once
 * the bar reaches 100, is saved and reported. The splashFinished flag is then set, but only after
 * at least delayMillis has passed since the bar started. startProgressAnimation must run before
 * the query, because it sets the startTime that the observer measures against.
 */
package app.splash

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import base.common.util.ContextHolder
import base.common.util.privacy.PrivacyLog
import base.launch.state.LaunchState
import base.privacy.consent.PrivacyConsent

import com.gyf.immersionbar.NotchUtils

import core.app.device.screen.NotchState
import core.app.launch.AttributionReporter
import core.app.launch.AttributionRepository
import core.app.launch.AttributionRepository.Attribute
import core.app.launch.LaunchTasks
import core.app.launch.SdkConfigurator
import core.app.launch.privacy.PrivacyStatus
import core.app.launch.privacy.PrivacyTextHelper
import core.app.launch.splash.SplashViewModel
import core.app.remote.config.RemoteConfig
import core.app.remote.event.EventReporter
import core.app.vip.goods.VipGoodsRepository
import core.sdk.third.init.ThirdPartySdk
import core.ui.click.listener.OnSingleClickListener

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashFragment : Fragment() {

    private var viewModel: SplashViewModel? = null
    private val animationDone = AtomicBoolean(false)

    private var container: ViewGroup? = null
    private var progressBar: ProgressBar? = null
    private var progressAnimator: ValueAnimator? = null

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null

    /**
     * Only the first attribute delivered is handled; it stays set so that later deliveries,
     * including the DEFAULT fallback, are ignored.
     */
    private var selectedAttribute: Attribute? = null

    private var startTime: Long = 0L

    /**
     * This is both the progress animation's duration and the minimum time the splash stays up.
     * Both agree buttons replace it with the remote value; the direct launch action keeps 1500.
     */
    var delayMillis: Long = 1500L

    /**
     * Holds the splash for whatever part of delayMillis is left. For example, with delayMillis
     * 1500 and an attribute arriving 400 ms after startTime, markSplashShown is posted 1100 ms
     * later; if the attribute arrives after 1500 ms, it runs at once.
     */
    private val attributeObserver: (Attribute) -> Unit = { attr ->
        if (selectedAttribute == null) {
            selectedAttribute = attr

            // 更新属性到 Repository
            val context = requireContext()
            AttributionRepository.save(context, attr)

            // 记录并确保页面停留时长
            AttributionReporter.report(attr)
            if (System.currentTimeMillis() - startTime < delayMillis) {
                val remaining = delayMillis - (System.currentTimeMillis() - startTime)
                container?.postDelayed({ markSplashShown() }, remaining)
            } else {
                markSplashShown()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    /**
     * Unregistering the observer and cancelling the animator stop later callbacks from touching
     * this fragment's views once they are gone.
     */
    override fun onDestroyView() {
        val attributeSource = AttributionRepository
        attributeSource.removeCallback(attributeObserver)
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroyView()
    }

    /**
     * Finds the views and starts observing the launch action, which drives everything else.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化 ViewModel
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        val repository = view.findViewById<FrameLayout>(R.id.main_container)
        container = view.findViewById<ViewGroup>(R.id.splash_root)
        val adContainer = view.findViewById<ViewGroup>(R.id.bannerAdContainer)
        progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        // 观察 ViewModel 中的启动选项
        observeViewModel(view)

        // 记录 SplashPage 页面曝光
        EventReporter.trackPage(
            eventPoint = "SplashPage",
            extraEventAttr1 = "SplashPage"
        )
    }

    /**
     * Records the notch result in NotchState so it is available outside this fragment.
     */
    private fun applyNotchStatus(activity: Activity) {
        val hasNotch = NotchUtils.hasNotchScreen(activity)
        NotchState.setHasNotch(hasNotch)
    }


    /**
     * 动画
     */

    private fun startProgressAnimation() {
        progressBar?.apply {
            max = 100
            progress = 0
            visibility = View.VISIBLE
        }

        // Runs 0 to 100 over delayMillis, so the bar fills exactly as the minimum splash time runs
        // out.
        val animator = ValueAnimator.ofInt(0, 100).apply {
            duration = delayMillis
        }

        // The attribute observer computes the remaining hold time from this timestamp.
        startTime = System.currentTimeMillis()

        animator.addUpdateListener { anim ->
            progressBar?.progress = anim.animatedValue as Int
            // If no attribute has come by the last frame, DEFAULT goes through the same observer;
            // elapsed time is then normally at least delayMillis, so the splash finishes at once.
            if ((anim.animatedValue as Int) >= 100) {
                animationDone.set(true)
                if (selectedAttribute == null) {
                    attributeObserver(Attribute.DEFAULT)
                }
            }
        }
        progressAnimator = animator
        animator.start()
    }

    /**
     * Starts the bar and text fades together and logs the loading page exposure.
     */
    private fun showLoadingAnimations() {
        // 记录 LoadingPage 页面曝光
        startProgressAnimation()
        fadeIn(subtitleView, 0f, 1f, 1500)
        fadeIn(titleView, 0f, 1f, 1500)
        EventReporter.trackPage(
            eventPoint = "LoadingPage",
            extraEventAttr1 = "SplashPage"
        )
    }

    private fun fadeIn(view: View?, startAlpha: Float, endAlpha: Float, duration: Long) {
        // The early return keeps repeated calls from restarting the fade; a null view does
        // nothing.
        if (view?.visibility == View.VISIBLE) {
            return // 如果视图已经显示，则直接返回
        }
        view?.visibility = View.VISIBLE

        val fadeInAnimation = AlphaAnimation(startAlpha, endAlpha)
        fadeInAnimation.duration = duration


        view?.startAnimation(fadeInAnimation)
    }

    /**
     * Shows the first consent panel and wires three paths: agree, refuse (which ends the activity)
     * and reject (which opens a second confirm panel).
     */
    private fun initPrivacyDialog(view: View) {
        PrivacyLog.dialogShown()
        // 先查找需要显示文本的 View
        val tvContent = view.findViewById<TextView>(R.id.tv_second_privacy_policy)!!
        val tvContent2 = view.findViewById<TextView>(R.id.tv_second_service_agreement)!!
        val rlPrivacyDialog = view.findViewById<View>(R.id.rlPrivacyDialog)!!
        val rlPrivacyConfirmPanel = view.findViewById<View>(R.id.rlPrivacyConfirmPanel)!!

        val tvPrivacyRefuse = view.findViewById<TextView>(R.id.tvPrivacyRefuse1)!!
        val tvPrivacyAgree = view.findViewById<TextView>(R.id.tvPrivacyAgree1)!!
        rlPrivacyDialog.visibility = View.VISIBLE

        EventReporter.trackShow(
            eventPoint = "PrivacyShow",
            extraEventAttr1 = "SplashPage",
            extraEventAttr2 = "First"
        )

        // The numbers 1 and 2 passed to PrivacyTextHelper are its own arguments for the two text
        // views.
        context?.let {
            PrivacyTextHelper.bind(it, tvContent, 1)
            PrivacyTextHelper.bind(it, tvContent2, 2)

        }

        // tvPrivacyRefuse1 closes the app immediately, while tvPrivacyReject only swaps to the
        // confirmation panel, giving the user a second chance to agree.
        tvPrivacyRefuse.setOnClickListener(this::onRefuseClick)
        view.findViewById<TextView>(R.id.tvPrivacyReject)!!.setOnClickListener {
            showPrivacyConfirm(
                rlPrivacyDialog, rlPrivacyConfirmPanel, it
            )
        }
        view.findViewById<TextView>(R.id.tvPrivacyConfirmAgree)!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                PrivacyLog.agreed()
                // delayMillis must be updated before launchMainPage, which starts the animator
                // with it.
                delayMillis = RemoteConfig.getLoadingDuration()
                launchMainPage()
                rlPrivacyConfirmPanel.visibility = View.GONE
                EventReporter.trackClick(
                    eventPoint = "PrivacyAgree",
                    extraEventAttr1 = "SplashPage",
                    extraEventAttr3 = "Second"
                )
            }
        })
        tvPrivacyAgree.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                PrivacyLog.agreed()
                // Same order as the second-panel agree: duration first, then launch, then hide the
                // panel and log with the "First" tag.
                delayMillis = RemoteConfig.getLoadingDuration()
                launchMainPage()
                rlPrivacyDialog.visibility = View.GONE
                EventReporter.trackClick(
                    eventPoint = "PrivacyAgree",
                    extraEventAttr1 = "SplashPage",
                    extraEventAttr3 = "First"
                )
            }
        })


    }

    /**
     * Finishes the host activity; the click event is logged after finish is requested.
     */
    private fun onRefuseClick(view: View) {
        PrivacyLog.refused()
        activity?.finish()
        EventReporter.trackClick(
            eventPoint = "PrivacyRefuse",
            extraEventAttr1 = "SplashPage",
            extraEventAttr3 = "Second"
        )
    }

    /**
     * Used by the reject button: hides the first dialog, shows the confirm panel and logs both the
     * second show and the first refusal.
     */
    private fun showPrivacyConfirm(
        rlPrivacyDialog: View, rlPrivacyConfirmPanel: View, view: View
    ) {
        PrivacyLog.refused()
        rlPrivacyDialog.visibility = View.GONE
        rlPrivacyConfirmPanel.visibility = View.VISIBLE
        EventReporter.trackShow(
            eventPoint = "PrivacyShow",
            extraEventAttr1 = "SplashPage",
            extraEventAttr2 = "Second"
        )
        EventReporter.trackClick(
            eventPoint = "PrivacyRefuse",
            extraEventAttr1 = "SplashPage",
            extraEventAttr3 = "First"
        )
    }

    /**
     * Consent is recorded before any SDK is configured. If the activity is null, SDK setup and
     * notch detection are skipped but loading still proceeds. The animation starts before the
     * attribute query so that startTime is set before the observer can fire.
     */
    private fun launchMainPage() {
        PrivacyConsent.accept()
        activity?.let { activity ->
            SdkConfigurator.configure(activity)
            ThirdPartySdk.init(activity)
            PrivacyLog.agreed()
            // Posting defers notch detection to a later pass of the main loop rather than running
            // it inside this call.
            container?.post {
                applyNotchStatus(activity)
            }
            PrivacyStatus.update(activity)
        }
        showLoadingAnimations()
        val attributeSource = AttributionRepository
        attributeSource.query(ContextHolder.getApplicationContext(), attributeObserver)
        LaunchState.setSplashStarted(true)
        loadPromotionData()
        LaunchTasks.start()

    }

    /**
     * Loads goods groups on the IO dispatcher after a one-second pause. Running in lifecycleScope
     * ties the job to the fragment, and an exception only prints a stack trace, so loading
     * failures never block the splash.
     */
    private fun loadPromotionData() {
        lifecycleScope.launch {
            try {
                delay(1000)
                withContext(Dispatchers.IO) {
                    VipGoodsRepository.loadGoodsGroups()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Observes with viewLifecycleOwner, so updates stop with the view. Action 1 launches directly,
     * 2 shows the consent dialog, and any other value does nothing.
     */
    private fun observeViewModel(view: View) {
        // 观察 ViewModel 中的启动选项
        viewModel?.launchAction()?.observe(viewLifecycleOwner, Observer<Int> { choice ->
            when (choice) {
                1 -> launchMainPage()
                2 -> initPrivacyDialog(view)
            }
        })

        // 如果 activity 不为 null，则加载启动选项
        activity?.let { viewModel?.loadLaunchAction(it) }
    }

    /**
     * Sets splashFinished to true at most once, so the delayed post and the animation fallback
     * cannot both push a second true to observers.
     */
    private fun markSplashShown() {
        if (viewModel?.splashFinished()?.value == true) return
        viewModel?.splashFinished()?.setValue(true)
    }

}
