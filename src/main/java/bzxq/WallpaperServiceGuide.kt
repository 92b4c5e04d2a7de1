package bzxq

import android.app.Activity
import android.app.AlertDialog
import com.ai.wallpaper.helper.WallpaperServiceHelper
import com.zalnodor.wallpaperaccts.R

/** Asks the user to grant the wallpaper service a subscription needs. */
object WallpaperServiceGuide {
    @JvmStatic
    fun show(activity: Activity): AlertDialog =
        AlertDialog.Builder(activity)
            .setMessage(R.string.screens_wallpaper_guide)
            .setPositiveButton(R.string.screens_wallpaper_grant) { _, _ -> WallpaperServiceHelper.grant() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
}
