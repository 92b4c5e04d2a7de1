package com.ai.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ai.data.BannerInfoBean
import com.ai.data.PromotionInfo
import com.ai.data.TagInfoBean
import com.bumptech.glide.Glide
import com.zalnodor.wallpaperaccts.R

/**
 * The discover list: tags, the configured banner, promotion banners (placeholders while loading)
 * and, when nothing loaded, one empty item. Images load only for rows inside the visible range
 * the fragment sets once scrolling settles; (-1, -1) while it scrolls.
 */
class AICreateAdapter : RecyclerView.Adapter<AICreateAdapter.Holder>() {
    private val items = mutableListOf<Any>()
    private var onItemClick: ((View, Int) -> Unit)? = null
    private var firstVisible = -1
    private var lastVisible = -1

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ai_create_item_image)!!
        val text: TextView = view.findViewById(R.id.ai_create_item_text)!!
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClick = listener
    }

    fun getData(position: Int): Any? = items.getOrNull(position)

    fun setItems(list: List<Any>) {
        val copy = ArrayList(list)
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    fun setVisibleRange(first: Int, last: Int) {
        val changed = first != firstVisible || last != lastVisible
        firstVisible = first
        lastVisible = last
        if (changed && first >= 0 && last >= first) notifyItemRangeChanged(first, last - first + 1)
    }

    override fun getItemId(position: Int): Long {
        return when (val item = items[position]) {
            is PromotionInfo -> if (item.position == -1) position.toLong() else item.bannerId.hashCode().toLong() shl 8 or 1
            is TagInfoBean -> item.id.hashCode().toLong() shl 8 or 2
            is BannerInfoBean -> 3
            else -> position.toLong() shl 8 or 4
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ai_create_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val (text, image) = when (item) {
            is PromotionInfo -> item.title to item.imageUrl
            is TagInfoBean -> item.title to null
            is BannerInfoBean -> item.title to item.imageUrl
            else -> holder.itemView.context.getString(R.string.screens_no_data) to null
        }
        holder.text.text = text
        if (image != null && position in firstVisible..lastVisible) {
            Glide.with(holder.image).load(image).placeholder(R.drawable.screens_placeholder_bg).into(holder.image)
        } else {
            // A rebound row drops its earlier load, which would else show the previous item's image.
            Glide.with(holder.image).clear(holder.image)
            holder.image.setImageResource(R.drawable.screens_placeholder_bg)
        }
        holder.itemView.setOnClickListener { v -> onItemClick?.invoke(v, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
