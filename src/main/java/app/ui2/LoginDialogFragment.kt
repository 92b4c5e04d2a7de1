/*
 * Shows a bottom-anchored, full-width dialog that the back key and outside taps do not close. Each
 * button click dismisses the dialog first and then forwards the click to the listener set for that
 * button.
 */
package app.ui2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

class LoginDialogFragment : DialogFragment() {
    
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    
    companion object {
        fun create() = LoginDialogFragment()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?, 
        savedInstanceState: Bundle?
    ): View? {
        // Requested here, before the inflated view becomes the dialog content, since a window
        // feature cannot be requested once content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        // With no dialog or no window, onCreateView returns null and no layout is inflated.
        val window = dialog?.window ?: return null
        window.decorView.setPadding(0, 0, 0, 0)
        
        // The attributes object is edited in place and assigned back below, which makes the window
        // apply the new size, gravity and animation.
        val layoutParams = window.attributes.apply {
            windowAnimations = ThemeStyles.windowAnimation
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = layoutParams
        
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        
        return inflater.inflate(getLayoutId(), container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        view.findViewById<View>(ViewIds.cancelButton)?.setOnClickListener(::onCancelClick)
        view.findViewById<View>(ViewIds.confirmButton)?.setOnClickListener(::onConfirmClick)
    }
    
    /**
     * dismiss runs before the listener, so the listener is called with the dialog already closing.
     */
    private fun onConfirmClick(v: View) {
        dismiss()
        confirmListener?.onClick(v)
    }
    
    private fun onCancelClick(v: View) {
        dismiss()
        cancelListener?.onClick(v)
    }
    
    /**
     * The withdrawal request failed: the dialog, if still shown, goes away.
     */
    fun onDeleteFailed() {
        // isAdded skips a fragment that is not attached; dismissAllowingStateLoss also works after
        // the host has saved its state.
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    fun setConfirmListener(listener: View.OnClickListener?) {
        confirmListener = listener
    }
    
    fun getLayoutId(): Int {
        return LayoutIds.loginDialog
    }
}
