package com.ai.config.util

/** Item click contracts of the record lists. */
object ClickHelper {
    /** Marks a screen that handles the clicks of its list's items (each binder is given the handler). */
    interface OnItemClickListener
}
