package com.chaos.plugin.iap.api

import com.chaos.plugin.iap.model.IAPResult

interface IAPCommonApi {
    fun isSupport(): Boolean

    fun isInstalled(): Boolean

    /** Answers one call from the page. */
    fun interface IAPCallback {
        fun onResult(result: IAPResult)
    }
}
