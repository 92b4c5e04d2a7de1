/*
 * Holds the current VIP entitlement in memory, derives whether the user is VIP from a stored
 * EquityHolder, and notifies java.util.Observable observers with the property name whenever a
 * tracked value actually changes. updateVipState copies the end time, remaining times and equity
 * name out of the holder through the property setters, so each real change is logged and
 * broadcast, and then persists the holder as JSON in preferences. Setting paySuccess to true
 * clears the holder through that same path. isVip and toString read the holder live, and when
 * login is enabled each isVip read also logs an analytics event.
 */
package app.vip

import app.analytics.Logger
import app.analytics.OperationEvent
import app.stats.AppInfo
import com.google.gson.Gson
import vip.config.LoginConfig
import app.data.EquityHolder
import app.data.FrequencyBasedEquity
import app.data.TimeBasedEquity
import equity.WhiteBasedEquity
import app.gson.PrefsHelper
import org.json.JSONObject
import java.util.Observable

/**
 * VIP 状态管理类
 * 负责存储和管理 VIP 相关状态
 */
class VipState() : Observable() {
    companion object

    // 支付成功状态（临时 VIP）
    @Volatile
    private var _paySuccess: Boolean = false
    // 权益类型名称
    private var _equityName: String = ""
    // VIP 结束时间（毫秒）
    private var _endTime: Long = 0L
    // 剩余使用次数
    private var _times: Int = 0
    // 用户等级对应的权益信息持有者
    var userLevelEquity: EquityHolder? = null


    /**
     * 支付成功状态（临时 VIP）
     */
    var paySuccess: Boolean
        get() = _paySuccess
        set(value) {
            // Unchanged values are ignored, so repeat assignments neither log nor notify. Only a
            // switch to true clears the holder and notifies; a switch back to false is logged but
            // broadcasts nothing.
            if (_paySuccess != value) {
                _paySuccess = value
                Logger.log("paySuccessState = $value", "VipState")
                if (value) {
                    // 支付成功时清空权益信息并更新VIP状态
                    updateVipState(null)
                    notifyChanged("paySuccessState")
                }
            }
        }


    /**
     * VIP 结束时间（毫秒）
     */
    var endTime: Long
        get() = _endTime
        set(value) {
            if (_endTime != value) {
                _endTime = value
                Logger.log("endTime = $value", "VipState")
                notifyChanged("endTime")
            }
        }

    /**
     * 剩余使用次数
     */
    var times: Int
        get() = _times
        set(value) {
            if (_times != value) {
                _times = value
                Logger.log("times = $value", "VipState")
                notifyChanged("times")
            }
        }

    /**
     * 权益类型名称
     */
    var equityName: String
        get() = _equityName
        set(value) {
            if (_equityName != value) {
                _equityName = value
                Logger.log("equityName = $value", "VipState")
                // An empty name is stored silently, so observers are not told when the name is
                // cleared.
                if (value.isNotEmpty()) {
                    notifyChanged("equityName")
                }
            }
        }

    private fun notifyChanged(propertyName: String) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag after notifying, so every call needs its own setChanged.
        setChanged()
        notifyObservers(propertyName)
    }

    /**
     * 是否是VIP
     */
    val isVip: Boolean
        get() {
            // 如果支付成功，直接返回 true
            if (paySuccess) return paySuccess
            
            val now = System.currentTimeMillis()
            val timeBasedEquity = userLevelEquity?.timeBasedEquity
            val countBasedEquity = userLevelEquity?.frequencyBasedEquity
            val whiteBasedEquity = userLevelEquity?.whiteBasedEquity
            var isVipResult: Boolean = false
            // Time-based equity is checked first, then count-based; white-list equity is consulted
            // only when neither grants VIP, and it grants VIP through either remaining times or a
            // future end time. Example: a time end that has already passed plus a count of 2 gives
            // true through the count branch.
            if (timeBasedEquity != null && timeBasedEquity.endTime > now) {
                isVipResult = true
            } else if (countBasedEquity != null && countBasedEquity.times > 0) {
                isVipResult = true
            } else if (whiteBasedEquity != null) {
                isVipResult = if (whiteBasedEquity.times > 0) {
                    true
                } else if (whiteBasedEquity.endTime > now) {
                    true
                } else {
                    false
                }
            }
            // Runs on every read, including reads from toString, and packs the raw holder values
            // into the event fields; null parts appear as the text null.
            if (LoginConfig.isLoginEnabled()) {
                OperationEvent().setName("vip_status")
                    .setDuration(now)
                    .setCategory(userLevelEquity?.timeBasedEquity?.endTime.toString())
                    .setContainer(userLevelEquity?.frequencyBasedEquity?.times.toString())
                    .setAction("${userLevelEquity?.whiteBasedEquity?.times} - ${userLevelEquity?.whiteBasedEquity?.endTime}")
                    .setResultCode(isVipResult.toString())
                    .setStyle(IapModule.getInstance().userId.toString())
                    .toLoggable()
                    .logEvent()
            }
            return isVipResult
        }

    /**
     * 是否是临时VIP
     */
    val isTmpVip: Boolean
        get() {
            // True only while paySuccess is set and the mirrored times and end time show no
            // current entitlement, for example right after payment, when updateVipState(null) has
            // zeroed both.
            return paySuccess && times <= 0 && System.currentTimeMillis() > endTime
        }

    /**
     * 返回VIP标签
     */
    fun getEquityLabel(): String {
        return equityName
    }

    /**
     * 返回VIP结束时间（毫秒）
     */
    fun getEndTimeMillis(): Long {
        return endTime
    }

    /**
     * 返回剩余使用次数
     */
    fun getRemainingTimes(): Int {
        return times
    }

    /**
     * 将VIP状态转换为JSON字符串
     */
    fun toJsonString(): String {
        return toString()
    }

    /**
     * 更新VIP状态
     *
     * @param level 用户等级对应的权益信息
     */

    fun updateVipState(level: EquityHolder?) {
        Logger.log("准备更新Vip状态", "VipState")
        userLevelEquity = level
        Logger.log("updateVipState: UserLevelEquity = $userLevelEquity", "VipState")
        val whiteBasedEquity: WhiteBasedEquity? = level?.whiteBasedEquity
        val timeBasedEquity: TimeBasedEquity? = level?.timeBasedEquity
        val countBasedEquity: FrequencyBasedEquity? = level?.frequencyBasedEquity
        // White-list values are the fallback. A non-null time-based equity replaces the end time,
        // and a non-null count-based equity replaces the times, even when their values are zero.
        var newEndTime: Long = whiteBasedEquity?.endTime ?: 0
        var newTimes: Int = whiteBasedEquity?.times ?: 0
        if (timeBasedEquity != null) {
            newEndTime = timeBasedEquity.endTime
        }
        if (countBasedEquity != null) {
            newTimes = countBasedEquity.times
        }
        // Assigning through the setters means only actual changes are logged and notified.
        endTime = newEndTime
        times = newTimes

        val whileBaseEquityName = whiteBasedEquity?.equityName
        val timeBasedEquityName = timeBasedEquity?.equityName
        val countBasedEquityName = countBasedEquity?.equityName

        // Name precedence is count, then time, then white-list, because each later non-empty
        // assignment overwrites the earlier one. If no name is non-empty, the previous name is
        // kept, unless all three equities exist with empty names, which resets it.
        if (!whileBaseEquityName.isNullOrEmpty()) {
            equityName = whileBaseEquityName
        }

        if (!timeBasedEquityName.isNullOrEmpty()) {
            equityName = timeBasedEquityName
        }
        if (!countBasedEquityName.isNullOrEmpty()) {
            equityName = countBasedEquityName
        } else {
            if (whileBaseEquityName != null && whileBaseEquityName.isEmpty() && timeBasedEquityName != null && timeBasedEquityName.isEmpty() && countBasedEquityName != null && countBasedEquityName.isEmpty()) {
                equityName = ""
            }
        }

        // Convert to JSON for storage
        val json = Gson().toJson(level)
        Logger.log("updateVipState: 保存的json = $json", "VipState")
        PrefsHelper.putString(
            PrefsHelper.prefsName, AppInfo.getContext(),
            PrefsHelper.vipEquitiesKey, json
        )
    }

    /**
     * Builds the JSON that toJsonString returns; reading isVip here can emit the analytics event.
     */
    override fun toString(): String {
        val jsonObject = JSONObject().apply {
            put("isVip", isVip)
            put("equityName", equityName)
            put("endTime", endTime)
            put("times", times)
            put("isTmpVip", isTmpVip)
            put("userId", IapModule.getInstance().userId)
        }
        return jsonObject.toString()
    }
}
