package com.ai.binders

import android.view.View
import app.constants.Marker
import app.constants.RecordAdapter
import com.zalnodor.wallpaperaccts.R

/** The spacer around the empty block. */
class MarkerBinder : RecordAdapter.Binder<Marker>() {
    override val layoutId: Int = R.layout.record_marker

    override fun bind(view: View, item: Marker, position: Int) {}
}
