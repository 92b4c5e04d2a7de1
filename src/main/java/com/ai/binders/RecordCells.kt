package com.ai.binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ai.data.AiHistoryRecord
import com.bumptech.glide.Glide
import com.zalnodor.wallpaperaccts.R

/** Fills a record cell (record_item): its output image and title; a tap goes to onItemClick. */
internal fun bindRecordCell(view: View, record: AiHistoryRecord, position: Int, aspect: Float, onItemClick: (Int, AiHistoryRecord) -> Unit) {
    val image = view.findViewById<ImageView>(R.id.record_image)!!
    image.layoutParams = image.layoutParams.apply { height = (view.resources.displayMetrics.widthPixels / 3 * aspect).toInt() }
    val url = record.output?.url
    if (url != null) Glide.with(image).load(url).placeholder(R.drawable.screens_placeholder_bg).into(image)
    else {
        // A recycled cell drops its earlier load, which would else show another record's image.
        Glide.with(image).clear(image)
        image.setImageResource(R.drawable.screens_placeholder_bg)
    }
    view.findViewById<TextView>(R.id.record_title)!!.text = record.title
    view.setOnClickListener { onItemClick(position, record) }
}
