/*
 * Decides whether the user came from a natural or unnatural channel and hands the result to queued
 * callbacks. query adds the caller's callback to pendingCallbacks, then resolves a type. A
 * ConfigHelper switch forces UNNATURAL. Otherwise a saved value in prefs wins, then the install
 * source, then KeywordManager's cached status. If none gives 0 or 1, a main-thread Handler retries
 * after 500 ms with a null callback, so queued callbacks wait until a later pass resolves. The
 * first resolution sets the AttrState flag and checks that attrStartTime was recorded.
 */
package app.attribution

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.keyword.KeywordManager
import app.stats.AppInfo
import app.util2.ConfigHelper
import com.ai.aigc_avatars.AppStoreDetector

/**
 * 用户归因查询器
 *
 * 用于判断用户来源是自然渠道还是非自然渠道。
 */
object UserAttributionQueryer {

    /**
     * Runs on the main looper, so every retry happens on the main thread; returning true marks the
     * message handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            ATTR_DELAY_WHAT -> query(AppInfo.getApplication(), null)
            else -> {}
        }
        true
    }

    /**
     * Callbacks waiting for a result; each access locks on the list itself.
     */
    private val pendingCallbacks: MutableList<(AttributionType) -> Unit> by lazy { ArrayList() }

    /**
     * elapsedRealtime of the first query made while AttrState was false; null until then.
     */
    private var attrStartTime: Long? = null

    /**
     * Volatile so the double-checked lazy init in getPrefsSingle publishes the instance safely
     * across threads.
     */
    @Volatile
    private var prefs: SharedPreferences? = null

    private fun setAttrState(context: Context, state: Boolean) {
        getPrefsSingle(context).edit().putBoolean(ATTR_STATE_KEY, state).apply()
    }

    private fun getPrefsSingle(context: Context): SharedPreferences {
        if (prefs == null) {
            synchronized(this) {
                if (prefs == null) {
                    // Built from the application context, not the passed one.
                    prefs = context.applicationContext.getSharedPreferences(ATTRIBUTION_PREFS_KEY,
                        Context.MODE_PRIVATE)
                }
            }
        }
        return prefs!!
    }

    private fun getAttrState(context: Context): Boolean {
        return getPrefsSingle(context).getBoolean(ATTR_STATE_KEY, false)
    }

    /**
     * 尝试获取账户渠道
     */
    fun query(ctx: Context, st: ((AttributionType) -> Unit)?) {
        // The start time is taken only once and only before attribution has been recorded.
        if (!getAttrState(ctx) && attrStartTime == null) {
            attrStartTime = now()
        }
        synchronized(pendingCallbacks) {
            if (st != null) pendingCallbacks.add(st)
        }

        // The ConfigHelper switch bypasses saved and detected values and always resolves
        // UNNATURAL, resetting the start time and state.
        if (ConfigHelper.isEnabled()) {
            attrStartTime = now()
            setAttrState(ctx, true)
            checkStartTime(AttributionType.UNNATURAL)
            synchronized(pendingCallbacks) {
                val iterator = pendingCallbacks.iterator()
                var next: (AttributionType) -> Unit
                while (iterator.hasNext()) {
                    next = iterator.next()
                    next.invoke(AttributionType.UNNATURAL)
                    iterator.remove()
                }
            }
        } else {
            // Example: nothing saved gives -1, so null, so resolveAttributionValue runs. An
            // APP_STORE install gives 1 (NATURAL). Any other source uses the keyword status, and a
            // value such as 2 falls to the retry branch.
            val serverType = getSavedAttribution(ctx)?.getValue() ?: resolveAttributionValue(ctx)

            when (serverType) {
                AttributionType.UNNATURAL.getValue() -> {
                    // Only the first resolution writes the state flag; later calls just drain the
                    // queue.
                    if (!getAttrState(ctx)) {
                        setAttrState(ctx, true)
                        checkStartTime(AttributionType.UNNATURAL)
                    }

                    synchronized(pendingCallbacks) {
                        val iterator = pendingCallbacks.iterator()
                        var cancelTask: (AttributionType) -> Unit
                        while (iterator.hasNext()) {
                            cancelTask = iterator.next()
                            cancelTask.invoke(AttributionType.UNNATURAL)
                            iterator.remove()
                        }
                    }
                }

                AttributionType.NATURAL.getValue() -> {
                    if (!getAttrState(ctx)) {
                        setAttrState(ctx, true)
                        checkStartTime(AttributionType.NATURAL)
                    }
                    synchronized(pendingCallbacks) {
                        val iterator = pendingCallbacks.iterator()
                        while (iterator.hasNext()) {
                            val cancelTask = iterator.next()
                            cancelTask.invoke(AttributionType.NATURAL)
                            iterator.remove()
                        }
                    }
                }

                else -> {
                    // Removing first keeps at most one retry pending however many times query is
                    // called.
                    handler.removeMessages(ATTR_DELAY_WHAT)
                    handler.sendEmptyMessageDelayed(ATTR_DELAY_WHAT, ATTR_DELAY_MILLIS)
                }
            }
        }
    }

    private fun now(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * 完整的归因检测逻辑
     */
    private fun resolveAttribution(context: Context): UserAttributionQueryer.AttributionType? {
        // Only a store install decides the result here; null makes the caller fall back to
        // KeywordManager.
        return when (AppStoreDetector.instance.getInstallSource(context)) {
            AppStoreDetector.InstallSource.APP_STORE -> UserAttributionQueryer.AttributionType.NATURAL
            AppStoreDetector.InstallSource.NON_APP_STORE -> null
            AppStoreDetector.InstallSource.UNKNOWN -> null
        }
    }

    /**
     * 校验归因开始时间已记录
     */
    private fun checkStartTime(type: UserAttributionQueryer.AttributionType) {
        now()
        // Throws IllegalStateException if no start time was recorded before attribution resolved.
        checkNotNull(attrStartTime) { "attrStartTimeMillis is null." }
    }

    private const val ATTRIBUTION_PREFS_KEY = "UserAttribution"
    private const val ATTR_STATE_KEY = "AttrState"

    /**
     * Message code for the delayed retry handled by handler.
     */
    private const val ATTR_DELAY_WHAT = 100

    // Delay milliseconds for retry
    private const val ATTR_DELAY_MILLIS = 500L

    private const val ATTR_KEY = "CurUserAttr"

    /**
     * 获取本地存储中的归因结果
     *
     * @return null代表没有从本地获取到结果
     */
    fun getSavedAttribution(ctx: Context): UserAttributionQueryer.AttributionType? {
        // -1 marks nothing stored; any stored int other than 0 or 1 also gives null.
        val res = getPrefsSingle(ctx).getInt(ATTR_KEY, -1)
        return when (res) {
            UserAttributionQueryer.AttributionType.NATURAL.getValue() -> UserAttributionQueryer.AttributionType.NATURAL
            UserAttributionQueryer.AttributionType.UNNATURAL.getValue() -> UserAttributionQueryer.AttributionType.UNNATURAL
            else -> null
        }
    }

    /**
     * 存入本地文件
     */
    fun saveAttribution(context: Context, attribution: UserAttributionQueryer.AttributionType) {
        // apply writes in the background; the prefs object in memory shows the new value at once.
        getPrefsSingle(context).edit().putInt(ATTR_KEY, attribution.getValue()).apply()
    }

    /**
     * 返回是否为非自然用户
     */
    fun isUnnatural(ctx: Context): Boolean {
        // False both when the saved value is NATURAL and when nothing is saved.
        return getSavedAttribution(ctx) === UserAttributionQueryer.AttributionType.UNNATURAL
    }

    private fun resolveAttributionValue(ctx: Context): Int {
        val resolved = resolveAttribution(ctx)
        return resolved?.getValue() ?: KeywordManager.getCachedStatus()
    }

    /**
     * 归因类型
     */
    enum class AttributionType(private val value: Int) {
        /**
         * These ints are what is stored under CurUserAttr and matched against KeywordManager's
         * status.
         */
        UNNATURAL(0), NATURAL(1);

        fun getValue(): Int {
            return value
        }
    }
}
