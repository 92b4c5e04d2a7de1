package com.ai.app.vip

import app.stats.AppInfo
import app.velrezo.VelreZoPayRequester
import app.vip.VipInfoManager
import com.ai.config.prefs.PreferenceUtil
import com.brilaria.lazyprofit.parser.EquityNameStrategy
import vip.config.UrlConfig

/**
 * The signed-in user's membership for the my page, fetched from the VIP server's equities (the
 * VIP SDK's state is updated with them) and stored for the page's next opening.
 */
object MemberInfoManager {

    /** status: 1 active, 2 expired, 0 never a member; endTime in epoch milliseconds. */
    class MemberInfo(val status: Int, val endTime: Long)

    /** Blocking; null when the server gave no equities. */
    @JvmStatic
    fun load(): MemberInfo? {
        val list = VelreZoPayRequester(equityUrl = UrlConfig.validEquitiesUrl).fetchAllEquities() ?: return null
        VipInfoManager.updateVipState(EquityNameStrategy().parserEquities(list))
        val state = VipInfoManager.getVipState()
        val endTime = state.endTime
        val info = MemberInfo(if (state.isVip) 1 else if (endTime > 0) 2 else 0, endTime)
        val context = AppInfo.getContext()
        PreferenceUtil.putInt(PreferenceUtil.VIP_PREFS, context, PreferenceUtil.KEY_VIP_STATUS, info.status)
        PreferenceUtil.putLong(PreferenceUtil.VIP_PREFS, context, PreferenceUtil.KEY_VIP_END_TIME, info.endTime)
        return info
    }
}
