package com.ai.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Fragment base of the content screens: a subclass sets its layout with setContentLayout, from
 * onInit (before the view exists) or initView (once it does), and looks views up with findView.
 */
abstract class BaseFragment : Fragment() {
    @LayoutRes
    private var contentLayout = 0
    private var root: FrameLayout? = null
    private var contentView: View? = null

    /** Called from onCreate with the saved state. */
    open fun onInit(bundle: Bundle?) {}

    /** Called from onViewCreated, when the fragment's root is there. */
    open fun initView(savedInstanceState: Bundle?) {}

    fun setContentLayout(@LayoutRes layoutId: Int) {
        contentLayout = layoutId
        root?.let { inflateContent(it) }
    }

    fun findView(id: Int): View? = contentView?.findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frame = FrameLayout(inflater.context)
        root = frame
        if (contentLayout != 0) inflateContent(frame)
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        root = null
        contentView = null
    }

    private fun inflateContent(frame: FrameLayout) {
        frame.removeAllViews()
        contentView = layoutInflater.inflate(contentLayout, frame, false).also { frame.addView(it) }
    }
}
