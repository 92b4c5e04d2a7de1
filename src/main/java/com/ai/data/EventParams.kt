package com.ai.data

import android.os.Bundle

/** Event parameters handed to a screen so its events name where it was opened from. */
class EventParams {
    private var source: String? = null

    fun setSource(source: String?) {
        this.source = source
    }

    fun getSource(): String? = source

    fun toBundle(): Bundle = Bundle().apply { putString("from_source_s", source) }
}
