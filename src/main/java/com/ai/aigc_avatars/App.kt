/*
 * Acts as the Tinker ApplicationLike that runs app startup in two phases. onBaseContextAttached
 * registers app metadata with AppInfo, attaches AppInit and SdkManager, and sets the hidden API
 * warning flag. onCreate then sets up config, logging and startup tasks, and in the main process
 * sets up the privacy initializer and payment plugin. The remaining setup (SDKs, push, VIP order
 * preload) waits for an attribution type. That type comes from the cached value when privacy is
 * accepted, or else from a one-shot AttributionObservable observer; both paths call
 * onAttributionComplete through SingleRunGuard.INSTANCE.runOnce.
 */
package com.ai.aigc_avatars

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import app.attribution.AttributionObservable
import app.attribution.AttributionObservable.AttributionObserver
import app.attribution.UserAttributionQueryer
import app.attribution.UserAttributionQueryer.AttributionType
import app.attribution.PushInitializer
import app.attribution.SingleRunGuard
import app.attribution.UserPrivacyPrefs
import app.attribution.PrivacyInitializer
import iap.plugin.IapPlugin
import app.attribution.ServerConfig
import attribution.LaunchConfig
import app.process.ProcessChecker
import app.vip.IapModule
import app.vip.VipManager
import app.stats.AppInfo
import startup.AppInit
import util.log.DebugLog
import com.ai.aigc_avatars.config.AlexConfig
import com.ai.aigc_avatars.config.OdinInitConfig
import com.tencent.tinker.entry.ApplicationLike
import sdk.SdkManager
import org.elrotec.Odin
import resids.GroupAIds
import resids.GroupBIds

class App(
    application: Application,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent?
) :
    ApplicationLike(
        application,
        tinkerFlags,
        tinkerLoadVerifyFlag,
        applicationStartElapsedTime,
        applicationStartMillisTime,
        tinkerResultIntent
    ) {
    /**
     * 暗物质SDK
     */
    private fun initDarkMatterSdk(context: Context?) {
    }


    /**
     * Runs the setup that depends on attribution. Both branches init SdkManager and push, and
     * preload VIP orders only in the main process; only UNNATURAL also initializes Odin.
     */
    fun onAttributionComplete(attributionType: AttributionType) {
        when (attributionType) {
            AttributionType.UNNATURAL -> {
                SdkManager.init(application)
                PushInitializer.init()

                // Other processes of the app skip the order preload.
                if (ProcessChecker.isMainProcess(application)) {
                    // --- VIP 相关业务逻辑 ---
                    val iapManager: VipManager = IapModule.getInstance().getManager()
                    iapManager.preloadOrders(application)
                }

                // Odin gets the config class, not an instance, and is never started on the NATURAL
                // path.
                Odin.init(application, OdinInitConfig::class.java)
            }

            AttributionType.NATURAL -> {
                SdkManager.init(application)
                PushInitializer.init()

                if (ProcessChecker.isMainProcess(application)) {
                    // --- VIP 相关业务逻辑 ---
                    val iapManager: VipManager = IapModule.getInstance().getManager()
                    iapManager.preloadOrders(application)
                }
            }
        }
    }


    /**
     * Tinker calls this before onCreate, so AppInfo, AppInit and SdkManager are attached before
     * any onCreate setup uses them.
     */
    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)

        AppInfo.initSdk(
            application,
            104,
            "1.3.2.101.1007",
            false,
            "com.zalnodor.wallpaperaccts",
            GroupAIds.id1,
            GroupBIds.id3
        )

        // Both AppInit hooks receive this ApplicationLike rather than the Application.
        AppInit.attachHost(this)
        AppInit.attachBase(this)

        SdkManager.attach(application)

        // Runs at attach time, so the warning flag is already set before onCreate starts.
        closeAndroidPDialog()

    }


    override fun onCreate() {
        super.onCreate()
        // 是否是主进程
        val mainProcess = ProcessChecker.isMainProcess(application)

        // Environment and Alex config are set before the debug flag and the launch or server
        // configs.
        AppEnvironment.init(application)
        AlexConfig.initialize(application)

        DebugLog.debugEnabled = false
        LaunchConfig.init()
        ServerConfig.init()

        // 初始化暗物质SDK
        this.initDarkMatterSdk(application)

        AppInit.start()

        // The privacy initializer and payment plugin run only in the main process; the attribution
        // handling below runs in every process.
        if (mainProcess) {
            // 隐私协议
            PrivacyInitializer.INSTANCE.init(application)

            // 支付插件
            IapPlugin.registerPlugin()
        }

        // 是否隐私协议通过
        if (UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(application)) {
            // Shared flag in the companion; nothing in this class sets it back to false.
            privacyAgreed = true
            // 获取缓存的渠道数据
            val savedAttribution = UserAttributionQueryer.getSavedAttribution(application)
            // A cached attribution starts setup at once; without one, setup waits for the observer
            // callback.
            if (savedAttribution != null) {
                // 如果渠道数据有缓存,则直接执行归因完成后的初始化
                SingleRunGuard.INSTANCE.runOnce(savedAttribution) { attribution -> onAttributionComplete(attribution) }
            } else {
                // 如果获取不到渠道数据,则等待本次渠道查询完成后再执行初始化.
                observeUserAttribution()
            }
            // Without a cached attribution, this runs before onAttributionComplete, because the
            // observer fires later.
            SdkManager.onPrivacyAgreed(application)
        } else {
            // Attribution is still observed, so onAttributionComplete can run while privacyAgreed
            // stays false.
            observeUserAttribution()
        }

    }

    /**
     * 等待渠道查询结果，得到后再执行初始化
     */
    private fun observeUserAttribution() {
        AttributionObservable
            .registerObserver(object : AttributionObserver() {
                override fun update(
                    observable: AttributionObservable,
                    attributionType: AttributionType
                ) {
                    // Removes itself before handling the result, so each registration acts on at
                    // most one notification.
                    observable.deleteObserver(this)

                    SingleRunGuard.INSTANCE.runOnce(attributionType) { attribution -> onAttributionComplete(attribution) }
                }
            })
    }

    /**
     * Uses reflection so that Android P does not show its hidden API compatibility dialog:
     * mHiddenApiWarningShown is set on the current ActivityThread. Each block has its own try, so
     * a failure in the first one still lets the second run.
     */
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun closeAndroidPDialog() {
        try {
            val aClass: Class<*> = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor = aClass.getDeclaredConstructor(
                String::class.java
            )
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            // currentActivityThread is static, so it is invoked with a null receiver.
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Process-wide flag, false until onCreate finds privacy accepted.
         */
        var privacyAgreed: Boolean = false
    }
}
