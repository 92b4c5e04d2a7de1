package app.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.core.base.BaseRecyclerAdapter
import app.core.model.WallpaperInfo
import app.model.ClassifyInfo
import com.bumptech.glide.Glide
import com.zalnodor.wallpaperaccts.R

/** The wallpapers of one subject; a tap on any of them hands the subject to the click listener. */
class WallpaperItemAdapter(
    private val itemClickListener: ((ClassifyInfo?) -> Unit)?,
    private val subject: ClassifyInfo?
) : BaseRecyclerAdapter<WallpaperInfo>() {

    override fun onCreateHolder(viewGroup: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(viewGroup.context).inflate(R.layout.wallpaper_item, viewGroup, false))

    override fun bindView(holder: Holder, position: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.wallpaper_image)!!
        val info = getData(position)
        if (info?.url != null) {
            Glide.with(image).load(info.url).placeholder(R.drawable.screens_placeholder_bg).into(image)
        } else {
            // A recycled cell drops its earlier load, which would else show another wallpaper.
            Glide.with(image).clear(image)
            image.setImageResource(R.drawable.screens_placeholder_bg)
        }
        holder.itemView.setOnClickListener { itemClickListener?.invoke(subject) }
    }
}
