package com.ai.binders

import android.view.View
import app.constants.RecordAdapter
import com.ai.constants.EmptyItem
import com.zalnodor.wallpaperaccts.R

/** The "no records yet" block. */
class EmptyItemBinder : RecordAdapter.Binder<EmptyItem>() {
    override val layoutId: Int = R.layout.record_empty

    override fun bind(view: View, item: EmptyItem, position: Int) {}
}
