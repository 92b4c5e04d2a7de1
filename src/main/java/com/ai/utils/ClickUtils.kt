package com.ai.utils

import android.view.View
import app.core.view.ClickHelper

/** Click listeners that ignore repeated taps. */
object ClickUtils {
    @JvmStatic
    fun setNoRepeatOnClickListener(view: View, block: (View) -> Unit) {
        ClickHelper.setOnClick(view, block)
    }
}
