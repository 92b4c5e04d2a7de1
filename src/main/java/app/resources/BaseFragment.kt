package app.resources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment base whose subclass builds its view in onCreateContent (with inflater, then
 * setContentView) and looks views up in it with findViewById.
 */
abstract class BaseFragment : Fragment() {
    lateinit var inflater: LayoutInflater
        private set
    private var contentView: View? = null

    open fun onCreateContent(savedInstanceState: Bundle?) {}

    fun setContentView(view: View) {
        contentView = view
    }

    fun findViewById(id: Int): View = contentView!!.findViewById(id)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        onCreateContent(savedInstanceState)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentView = null
    }
}
