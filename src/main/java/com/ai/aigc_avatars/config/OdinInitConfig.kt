/*
 * Gives Odin three fixed device and user-info endpoints and sends its typed config lookups to
 * ConfigAccess, passing each key and default through unchanged. App hands this class to Odin.init
 * only when attribution is UNNATURAL.
 */
package com.ai.aigc_avatars.config

import app.config3.ConfigAccess
import org.elrotec.AbstractOdinConfig

class OdinInitConfig : AbstractOdinConfig() {
    override fun getDeviceStableUrl(): String {
        return "https://suser.backend.example/v4/ds/w"
    }

    override fun getDeviceDynamicUrl(): String {
        return "https://suser.backend.example/v4/dd/w"

    }

    override fun getUserInfoUrl(): String {
        return "https://suser.backend.example/v4/u/w"
    }

    /**
     * The !! throws NullPointerException if getStringWithFallback returns null.
     */
    override fun getStringConfigVal(key: String?, defVal: String?): String {
        return ConfigAccess.getStringWithFallback(key, defVal)!!
    }

    /**
     * The Int and Long lookups return ConfigAccess results as they are, with no null check.
     */
    override fun getIntConfigVal(key: String?, defVal: Int): Int {
        return ConfigAccess.getIntValue(key, defVal)
    }

    override fun getLongConfigVal(key: String?, defVal: Long): Long {
        return ConfigAccess.getLongValue(key, defVal)
    }
}
