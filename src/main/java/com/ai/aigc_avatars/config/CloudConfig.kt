package com.ai.aigc_avatars.config

import app.config3.AppConfig
import app.stats.AppInfo

/** The app's settings for the cloud-config SDK (CloudSync): its sync events are reported in debuggable runs. */
class CloudConfig : AppConfig {
    override fun isDebugEnabled(): Boolean = AppInfo.isDebuggable()

    override fun getSwitchMode(): AppConfig.StrictnessMode? = null
}
