/*
 * Tracks the user's VIP entitlements in one shared VipState. Saved equities are loaded from
 * preferences, and fresh ones are fetched on a background task. Changes that VipState reports are
 * forwarded to registered VipStateObservers on the main thread through handler message 1099.
 * Per-level equities collect in equityByLevel and levels. IapModule.init must run before a
 * refresh, because refreshing reads its config.
 */
package app.vip

import android.os.Handler
import android.os.Looper
import app.analytics.Logger
import app.analytics.OperationEvent
import app.data.Equity
import app.data.EquityHolder
import app.gson.reportEquityStatus
import app.gson.reportVipStatus
import app.gson.PrefsHelper
import app.net.DataException
import app.observer.VipStateObserver
import app.stats.AppInfo
import app.velrezo.VelreZoPayRequester
import bolts.Task
import com.google.gson.Gson
import com.brilaria.lazyprofit.parser.EquityNameStrategy
import java.util.concurrent.ConcurrentHashMap
import vip.config.UrlConfig

object VipInfoManager {
    private const val TAG = "VipInfoManager"

    private var vipState = VipState()
    private val equityNameStrategyLazy = lazy { EquityNameStrategy() }
    private val equityNameStrategy: EquityNameStrategy
        get() = equityNameStrategyLazy.value


    /**
     * Message 1099 passes the current vipState to every observer. Other message codes are
     * swallowed, because the callback always returns true.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        if (it.what == 1099) {
            for (observer in observers) {
                observer.onVipStateChanged(vipState)
            }
        }
        true
    })


    private val observers = mutableListOf<VipStateObserver>()

    // K: equityName(level) V: Equity
    val equityByLevel = ConcurrentHashMap<String, Equity>()
    //所有会员等级
    val levels = mutableListOf<String>()

    fun loadLocalVipState() {
        val localJsonStr = PrefsHelper.getString(PrefsHelper.prefsName, AppInfo.getContext(), PrefsHelper.vipEquitiesKey, "")
        try {
            val gson = Gson()
            // A parse failure is printed and leaves vipState untouched.
            val equityHolder = gson.fromJson(localJsonStr, EquityHolder::class.java)
            vipState.updateVipState(equityHolder)
            vipState.toJsonString()
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
        }
    }

    fun observeVipState() {
        vipState.addObserver { _, value ->
            Logger.i("vip状态发生变化了 ${vipState.isVip}, ${vipState.endTime},${vipState.times}", TAG)

            // Any change reason other than paySuccessState clears the pay-success flag, so the
            // flag lasts for only one notification.
            if (value != "paySuccessState") {
                vipState.paySuccess = false
            }

            // Dropping a still-queued message first means a burst of changes gives observers one
            // delivery, and that delivery reads the latest state.
            handler.removeMessages(1099)
            handler.sendMessage(handler.obtainMessage(1099))
        }
    }

    fun addObserver(observer: VipStateObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: VipStateObserver) {
        if (observer in observers) {
            observers.remove(observer)
        }
    }


    /**
     * 刷新状态
     */
    fun refreshVipStatus() {
        val checkNotItem = IapModule.requireConfig()
        val userToken = checkNotItem.userToken()
        // A null or empty token counts as logged out and clears state right away. Otherwise the
        // request runs off the main thread.
        if (!checkNotItem.isLogin() || userToken.isNullOrEmpty()) {
            //未登录
            clearVipState()
        } else {
            requestVipStatusInBackground()
        }
    }

    /**
     * 刷新状态
     * @param requester 权益接口请求器
     */
    private fun requestVipStatus(requester: VelreZoPayRequester) {

        var requestTime: Long = 0
        try {
            val checkNotItem = IapModule.requireConfig()
            if (!checkNotItem.isLogin() && (checkNotItem.userToken() == null || checkNotItem.userToken()!!.isNotEmpty())) {
                //未登录
                clearVipState()
                OperationEvent()
                    .setAction("server_vip_status")
                    .setResultCode("false")
                    .setCategory("unlogin")
                    .toLoggable()
                    .logEvent()
                return

            }
            Logger.d("requestVipStatus: begin", TAG)
            // The timing covers only fetchAllEquities. If it throws, the catches below report the
            // failure with the elapsed time.
            requestTime = System.currentTimeMillis()
            val list = requester.fetchAllEquities()
            reportEquityStatus(System.currentTimeMillis() - requestTime, "success")

            Logger.d("requestVipStatus: end ===> $list，是否有权益 = ${list?.isNotEmpty()}", TAG)
            // A non-null list clears equityByLevel before parsing, while levels is never cleared
            // here. A null list becomes an empty EquityHolder and leaves the map as it was.
            val equityHolder = if (list != null) {
                equityByLevel.clear()
                equityNameStrategy.parserEquities(list)
            } else EquityHolder()
            updateVipState(equityHolder)

            reportVipStatus(list)

        } catch (e: DataException) {
            e.printStackTrace()
            reportEquityStatus(System.currentTimeMillis() - requestTime, "fail", "${e.errorCode}", e.errorMessage)
            e.errorCode
            e.errorMessage
        } catch (e: Exception) {
            e.printStackTrace()
            reportEquityStatus(System.currentTimeMillis() - requestTime, "fail", "Exception", e.message)
            e.message
        }
    }

    private fun clearVipState() {
        updateVipState(null)
    }

    /**
     * 更新状态
     */
    fun updateVipState(equityHolder: EquityHolder?) {

        // With a null holder, the early return below is never taken, because it needs a frequency
        // equity. So clearing always reaches vipState.updateVipState.
        val sameTimeBased = equityHolder?.timeBasedEquity?.endTime == vipState.endTime
        // Skips only when both end time and times match and there is no whiteBasedEquity. For
        // example, endTime 1000 and times 3 on both sides, with whiteBasedEquity null, returns
        // here.
        if (sameTimeBased && equityHolder?.frequencyBasedEquity != null && (equityHolder.frequencyBasedEquity.times == vipState.times) && equityHolder.whiteBasedEquity == null) {
            //不需要改变的内容，直接返回
            Logger.i("updateIsVipState: nothing update", TAG)
            return
        }
        // 更新
        vipState.updateVipState(equityHolder)
    }

    fun requestVipStatusInBackground() {
        // A new requester is built for each call. The result is applied on a bolts background
        // thread and reaches observers through the handler.
        val requester = VelreZoPayRequester(
            equityUrl = UrlConfig.validEquitiesUrl
        )
        Task.callInBackground {
            requestVipStatus(requester)
        }
    }


    fun saveVipLevelEquity(
        equity: Equity
    ) {
        try {

                // Keeps levels free of duplicates and in first-seen order, while the map entry for
                // a name is replaced by the newest equity.
                if (equity.equityName !in levels) {
                    levels.add(equity.equityName)
                }

                Logger.v(
                    "当前存储的会员等级权益saveVipLevelEquity---> level = ${equity.equityName}, equity = $equity"
                )
                equityByLevel[equity.equityName] = equity
                Logger.v(
                    "当前存储的所有会员等级权益saveVipLevelEquity--->  $equityByLevel"
                )
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
        }
    }

    fun getVipState(): VipState {
        Logger.i("isVip: ${vipState.isVip}, ${vipState.equityName}, ${vipState.endTime}, ${vipState.times}", TAG)
        // Returns the live shared object itself, so callers see later updates.
        return vipState
    }

    /** WeChat Pay credentials for orders come from the module config. */
    val buyParams: StatsItem
        get() = IapModule.requireConfig()

    /**
     * The flag stays set only until the next change whose reason is not paySuccessState.
     */
    fun markPaySuccess() {
        vipState.paySuccess = true
    }
}
