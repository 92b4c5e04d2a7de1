package app.constants

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list of items of several classes, each drawn by the binder registered for its class. */
class RecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Makes and fills the cells of one item class. */
    abstract class Binder<T> {
        abstract val layoutId: Int
        abstract fun bind(view: View, item: T, position: Int)
    }

    private val items = mutableListOf<Any>()
    private val classes = mutableListOf<Class<*>>()
    private val binders = mutableListOf<Binder<*>>()

    fun <T> register(type: Class<T>, binder: Binder<T>) {
        classes.add(type)
        binders.add(binder)
    }

    fun items(): MutableList<Any> = items

    override fun getItemViewType(position: Int): Int {
        val type = classes.indexOf(items[position].javaClass)
        check(type >= 0) { "no binder for ${items[position].javaClass}" }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(binders[viewType].layoutId, parent, false)) {}

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (binders[holder.itemViewType] as Binder<Any>).bind(holder.itemView, items[position], position)
    }

    override fun getItemCount(): Int = items.size
}
