/*
 * Immutable record of an avatar, a name and content text, kept from removal by code shrinking.
 */
package com.brilaria.lazyprofit.bean

import androidx.annotation.Keep

@Keep
data class BarrageAndComment(
    val avatar: String,
    val name: String,
    val content: String
)
