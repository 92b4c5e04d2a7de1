package com.ai.speech

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** A bitmap of what a view shows now (null without a laid-out view). */
object ViewSnapshot {
    @JvmStatic
    fun capture(view: View?): Bitmap? {
        if (view == null || view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
