package com.ai.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/** A popup over the page showing the given content. */
class CustomPopupWindow(context: Context, content: View) : PopupWindow(content, -2, -2, true)
