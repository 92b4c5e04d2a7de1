/*
 * An overlay that inflates white_progress_bar into itself and switches between VISIBLE and GONE,
 * keeping the visible flag in step.
 */
package com.brilaria.lazyprofit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import res.R

class WhiteProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var visible = false

    init {
        LayoutInflater.from(context).inflate(R.layout.white_progress_bar, this)
        // A clickable view consumes taps, so views beneath the overlay do not get them while it
        // shows.
        isClickable = true
    }

    fun hide() {
        visible = false
        visibility = GONE
    }

    fun show() {
        tag = null
        visible = true
        visibility = VISIBLE
    }
}
