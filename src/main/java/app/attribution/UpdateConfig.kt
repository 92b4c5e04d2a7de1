/*
 * Feeds the update checker its settings: whether it is on, the update URL, icons and the download
 * manager. The on/off switch is a process-wide flag in the companion. It starts false, so
 * isEnabled reports false until setEnableOrAutoUpdate is called.
 */
package app.attribution

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.config3.ConfigAccess
import app.download.DownloadTaskManager
import app.update.Marker
import app.settings.UpdateSettings
import com.nox.update.DownloadManager
import com.zalnodor.wallpaperaccts.R as resource

/**
 * 更新检查配置。
 */
class UpdateConfig : UpdateSettings() {
	override fun isEnabled(context: Context?): Boolean {
		// Reads the shared companion flag, so every UpdateConfig instance reports the same value.
		return enableOrAutoUpdate
	}

	override fun getUpdateUrl(): String {
		// The URL comes from ConfigAccess each time, never cached.
		return UpdateConfig.getOfficialUrl()!!
	}

	override fun getUpdateListener(): Marker? {
		return null
	}

	override fun getNotifyIcon(): Int {
		return resource.drawable.app_icon_s4
	}

	override fun createUpdater(): DownloadManager {
		// Each call returns a new DownloadTaskManager.
		return DownloadTaskManager()
	}

	override fun getIconDrawable(context: Context): Drawable? {
		return ContextCompat.getDrawable(context, resource.drawable.app_icon_s4)
	}

	companion object {
		private var enableOrAutoUpdate = false
		fun setEnableOrAutoUpdate(enableOrAutoUpdate: Boolean) {
			UpdateConfig.Companion.enableOrAutoUpdate = enableOrAutoUpdate
		}

		fun getOfficialUrl(): String? {
			// Looks up "official_url" in "base_host.prop", with an empty default when the key is
			// absent.
			return ConfigAccess.getString("base_host.prop", "official_url", "")
		}
	}
}
