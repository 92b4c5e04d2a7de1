package statusbar

import android.app.Activity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/** Status bar looks for the VIP screens. */
object StatusBarHelper {
    /** Lays the window out under a see-through status bar. */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        QMUIStatusBarHelper.translucent(activity)
    }

    /** Dark status bar icons, for light pages. */
    @JvmStatic
    fun setDarkText(activity: Activity) {
        QMUIStatusBarHelper.setStatusBarLightMode(activity)
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity) = setDarkText(activity)
}
