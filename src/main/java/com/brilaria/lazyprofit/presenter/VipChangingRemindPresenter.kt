/*
 * Decides whether to show a one-time reminder on the day a recurring charge is deducted. The
 * method checks three gates in order: a remote config switch, whether subscriptions are enabled,
 * and a stored "already shown" flag. If all pass, it fetches the deduction date off the IO
 * dispatcher. When that date falls on today, it calls the callback and sets the flag.
 */
package com.brilaria.lazyprofit.presenter

import app.analytics.Logger
import app.config3.ConfigAccess
import app.gson.PrefsHelper
import app.stats.AppInfo
import app.vip.IapModule
import app.data.TryCyclePayDate
import app.velrezo.DateUtil
import app.velrezo.RemindRequester
import base.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vip.config.UrlConfig

/**
 * 周期扣费提醒弹窗的展示判断
 *
 */
class VipChangingRemindPresenter() : BasePresenter() {

    companion object {
        const val TAG: String = "VipRemindPresenter"

        /**
         * Preference file and key that hold the one-time "already shown" flag.
         */
        const val CHECK_CYCLE_PAY_DATA_SP_FILE_NAME = "cycle_pay_data_sp_file_name"               // file 名
        const val CHECK_CYCLE_PAY_DATA_SP_KEY = "cycle_pay_data_sp_key"                           // key 名
    }


    fun timeToCyclePayRemind(onCanShow: () -> Unit) {
        Logger.log("checkRemind", TAG)

        // A missing config value defaults to 1, so only an explicit other value disables the
        // check.
        if (ConfigAccess.store.getInt("Ba4BmD0", 1) != 1) {
            Logger.warn("checkRemind 试用到期提醒弹窗 云控关闭，不请求接口")
            return
        }

        val isVipSubscriptionEnabled = IapModule.getCache().instance.getManager().isEnabled()
        if (!isVipSubscriptionEnabled) {
            return
        }

        // The flag defaults to false and is written only after a same-day match, so each later
        // call repeats the request until then.
        val hasShowed = PrefsHelper.getBoolean5(CHECK_CYCLE_PAY_DATA_SP_FILE_NAME, AppInfo.context,
            CHECK_CYCLE_PAY_DATA_SP_KEY, false)

        if (hasShowed) {
            Logger.error("checkRemind 已经展示过周期扣费dialog了，不再请求接口")
            return
        }

        runOnUI {
            try {
                (withContext(
                    Dispatchers.IO,
                    { RemindRequester(UrlConfig.cyclePayDateUrl).requestRemindData() }
                ) as TryCyclePayDate?)?.run {
                    // A null response skips the block through ?.run. A response that is not
                    // TryCyclePayDate fails the cast and lands in the catch.
                    if (DateUtil.isSameDay(deductTime, System.currentTimeMillis())) {
                        Logger.info("checkRemind 周期扣费时间戳 = $deductTime 准备弹了", TAG)
                        onCanShow()
                        // The flag is set after onCanShow. If the callback throws, the flag stays
                        // false and the reminder can be offered again.
                        PrefsHelper.putBoolean2(CHECK_CYCLE_PAY_DATA_SP_FILE_NAME, AppInfo.context,
                            CHECK_CYCLE_PAY_DATA_SP_KEY, true)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
