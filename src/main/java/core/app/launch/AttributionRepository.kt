package core.app.launch

import android.content.Context
import app.attribution.UserAttributionQueryer
import app.attribution.UserAttributionQueryer.AttributionType

/**
 * The user attribution as the splash sees it, over UserAttributionQueryer. Callbacks given to
 * query are called once with the result unless removeCallback took them out first.
 */
object AttributionRepository {

    enum class Attribute(val type: AttributionType?) {
        NATURAL(AttributionType.NATURAL),
        UNNATURAL(AttributionType.UNNATURAL),
        /** No result (yet): nothing is saved for it. */
        DEFAULT(null);

        companion object {
            fun of(type: AttributionType): Attribute = if (type == AttributionType.NATURAL) NATURAL else UNNATURAL
        }
    }

    private val callbacks = mutableListOf<(Attribute) -> Unit>()

    @JvmStatic
    fun query(context: Context, callback: (Attribute) -> Unit) {
        synchronized(callbacks) { callbacks.add(callback) }
        UserAttributionQueryer.query(context) { type ->
            val pending = synchronized(callbacks) {
                val list = callbacks.toList()
                callbacks.clear()
                list
            }
            pending.forEach { it(Attribute.of(type)) }
        }
    }

    @JvmStatic
    fun removeCallback(callback: (Attribute) -> Unit) {
        synchronized(callbacks) { callbacks.remove(callback) }
    }

    @JvmStatic
    fun save(context: Context, attribute: Attribute) {
        attribute.type?.let { UserAttributionQueryer.saveAttribution(context, it) }
    }
}
