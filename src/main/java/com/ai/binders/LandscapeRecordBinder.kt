package com.ai.binders

import android.view.View
import app.constants.RecordAdapter
import app.constants.RecordViewItem
import com.ai.data.AiHistoryRecord
import com.zalnodor.wallpaperaccts.R

/** The landscape record cell (3:4 high). */
class LandscapeRecordBinder(private val onItemClick: (Int, AiHistoryRecord) -> Unit) : RecordAdapter.Binder<RecordViewItem>() {
    override val layoutId: Int = R.layout.record_item

    override fun bind(view: View, item: RecordViewItem, position: Int) = bindRecordCell(view, item.record, position, 0.75f, onItemClick)
}
