package com.ai.binders

import android.view.View
import app.constants.RecordAdapter
import com.ai.constants.RecordItem
import com.ai.data.AiHistoryRecord
import com.zalnodor.wallpaperaccts.R

/** The default (square) record cell. */
class RecordBinder(private val onItemClick: (Int, AiHistoryRecord) -> Unit) : RecordAdapter.Binder<RecordItem>() {
    override val layoutId: Int = R.layout.record_item

    override fun bind(view: View, item: RecordItem, position: Int) = bindRecordCell(view, item.record, position, 1f, onItemClick)
}
