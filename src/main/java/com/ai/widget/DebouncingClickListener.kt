package com.ai.widget

import android.view.View
import app.core.view.ClickHelper

/** Binds a click action that ignores repeated taps. */
object DebouncingClickListener {
    @JvmStatic
    fun bind(view: View, block: (View) -> Unit) {
        ClickHelper.setOnClick(view, block)
    }
}
