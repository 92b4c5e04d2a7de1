/*
 * Holds the in-app purchase configuration as a process-wide singleton that init creates. It
 * exposes the VIP manager, the goods preloader and config values from that config. Every accessor
 * throws IllegalArgumentException until init has succeeded.
 */
package app.vip

import android.os.Looper
import app.analytics.Logger
import app.stats.AppInfo
import java.util.Objects

class IapModule(val config: StatsItem) {

    private var manager: VipManager? = VipManager()

    private var cache: GoodsPreloader? = GoodsPreloader()

    val preloader: GoodsPreloader
        get() = requireNotNull(cache) {}

    val vipManager: VipManager
        get() = requireNotNull(manager) {}

    val userId: String?
        get() = config.userId

    fun getManager(): VipManager = vipManager

    fun getCache(): GoodsPreloader = preloader

    /** The WeChat app id the pay result activity registers with. */
    fun getAppId(): String = config.wechatId

    /** Key the server's signed answers are checked with. */
    fun getKey(): String = config.key

    /** Key the module's own requests are signed with. */
    fun signKey(): String = config.signKey

    fun styleId(): Int = config.styleId

    fun getPid(): String = config.pid


    companion object {
        private var instance: IapModule? = null
        
        @JvmStatic
        fun init(config: StatsItem) {
            try {
                // Any thread other than the main one throws here, and the catch below only prints
                // it, so the module stays uninitialized.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    throw RuntimeException("IAPModule 初始化没有在主进程调用")
                }
                Logger.d("IAPModule init 正在初始化", "IAPModule")
                // Repeated calls keep the first instance and its config, but they still rerun the
                // loading and preload steps below.
                if (instance == null) {
                    instance = IapModule(config)
                }
                // Saved state is applied before observation starts, so this first load sends
                // nothing to observers. requireInstance cannot fail at this point, because the
                // instance was set just above.
                VipInfoManager.loadLocalVipState()
                VipInfoManager.observeVipState()
                requireInstance().preloader.preLoadGoodsList()
                Logger.d("IAPModule init 初始化完成", "IAPModule")
                Objects.toString(AppInfo.getContext())

            } catch (t: Throwable) {
                t.printStackTrace()
                t.message

            }
        }

        @JvmStatic
        fun getInstance(): IapModule = requireInstance()

        fun requireInstance(): IapModule {
            return requireNotNull(instance) {}
        }

        /**
         * Unlike requireInstance, this failure carries a message saying the module was not
         * initialized.
         */
        fun requireConfig(): StatsItem {
            return requireNotNull(instance?.config) {
                "没有初始化IAPModule"
            }
        }
    }
}
