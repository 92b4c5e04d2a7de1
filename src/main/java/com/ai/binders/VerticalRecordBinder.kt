package com.ai.binders

import android.view.View
import app.constants.RecordAdapter
import app.constants.VerticalRecordItem
import com.ai.data.AiHistoryRecord
import com.zalnodor.wallpaperaccts.R

/** The portrait record cell (16:9 high). */
class VerticalRecordBinder(private val onItemClick: (Int, AiHistoryRecord) -> Unit) : RecordAdapter.Binder<VerticalRecordItem>() {
    override val layoutId: Int = R.layout.record_item

    override fun bind(view: View, item: VerticalRecordItem, position: Int) = bindRecordCell(view, item.record, position, 16f / 9f, onItemClick)
}
