/*
 * Gives BaseAlexConfig three fixed event and advertisement endpoints. The companion initialize
 * passes this config class to Alex.init, and App.onCreate calls it.
 */
package com.ai.aigc_avatars.config

import alex.Alex
import alex.BaseAlexConfig
import android.app.Application

class AlexConfig : BaseAlexConfig() {
    public override fun getServerUrl(): String {
        return "https://s.backend.example/phoenix/events/put/6"
    }

    public override fun getSimplifyServerUrl(): String {
        return "https://sbiz.backend.example/v1/simple/"
    }

    override fun getAdvertisementServerUrl(): String {
        return "https://sbiz.backend.example/phoenix/stark/put/6"
    }

    companion object {
        fun initialize(application: Application?) {
            Alex.init(application, AlexConfig::class.java)
        }
    }
}
