package com.ai.config.prefs

import android.content.Context

/** Values in a named preferences file. */
object PreferenceUtil {
    const val VIP_PREFS = "vip_status_sp"
    const val KEY_VIP_STATUS = "key_vip_status"
    const val KEY_VIP_END_TIME = "key_vip_end_time"

    private fun prefs(file: String, context: Context) = context.getSharedPreferences(file, Context.MODE_PRIVATE)

    @JvmStatic
    fun getLong(file: String, context: Context, key: String, defValue: Long): Long = prefs(file, context).getLong(key, defValue)

    @JvmStatic
    fun getInt(file: String, context: Context, key: String, defValue: Int): Int = prefs(file, context).getInt(key, defValue)

    @JvmStatic
    fun putLong(file: String, context: Context, key: String, value: Long) = prefs(file, context).edit().putLong(key, value).apply()

    @JvmStatic
    fun putInt(file: String, context: Context, key: String, value: Int) = prefs(file, context).edit().putInt(key, value).apply()
}
