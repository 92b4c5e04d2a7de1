package com.brilaria.lazyprofit.parser

import app.data.Equity
import app.data.EquityHolder
import app.data.FrequencyBasedEquity
import app.data.TimeBasedEquity
import app.vip.VipInfoManager
import mvp.EquityStrategy

/**
 * Sorts the user's equities by kind and names the equity groups whose goods the user is offered.
 */
class EquityNameStrategy : EquityStrategy {

    /**
     * Every equity is remembered by its level name; the one ending last is the time-based equity,
     * the one with the most uses left the count-based equity.
     */
    override fun parserEquities(tags: List<*>): EquityHolder {
        var timeBased: TimeBasedEquity? = null
        var countBased: FrequencyBasedEquity? = null
        for (item in tags) {
            val equity = item as? Equity ?: continue
            VipInfoManager.saveVipLevelEquity(equity)
            if (equity.endTime > 0 && (timeBased == null || equity.endTime > timeBased.endTime)) {
                timeBased = TimeBasedEquity(equity.equityId, equity.equityName, equity.endTime, equity.equityIds)
            }
            if (equity.times > 0 && (countBased == null || equity.times > countBased.times)) {
                countBased = FrequencyBasedEquity(equity.equityId, equity.equityName, equity.times, equity.timesEquityIds)
            }
        }
        return EquityHolder(timeBased, countBased, null)
    }

    /**
     * The user's equity levels joined with commas; before any are known, the current VIP equity
     * name, else the module's default group.
     */
    fun getEffectiveEquityGroupNameString(): String {
        if (VipInfoManager.levels.isNotEmpty()) {
            return VipInfoManager.levels.joinToString(",")
        }
        val name = VipInfoManager.getVipState().equityName
        return name.ifEmpty { app.vip.IapModule.requireConfig().equityGroupName }
    }
}
