/*
 * Sets up push messaging and tells the push library how to open links and build notifications. The
 * only entry point is init, which returns at once unless AppInfo reports a debug build. When it
 * runs, it sets up PushManager, registers PushSetupCallback with the config registry and installs
 * DefaultPushHandler. The library then calls back into PushSetupCallback when a message is opened
 * or shown.
 */
package app.attribution

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import app.push.DefaultPushHandler
import jaltaRio.PushManager
import pushconfig.PushConfigProvider
import pushconfig.PushManager as PushConfigRegistry
import app.stats.AppInfo
import com.ai.account.ui.WebViewActivity
import com.ai.aigc_avatars.MainActivity
import com.zalnodor.wallpaperaccts.R as resource
import notification.NotificationInfo

/**
 * 推送初始化。
 */
abstract class PushInitializer {
	private class PushSetupCallback : PushConfigProvider {
		override fun openLink(title: String,
								   jumpUrl: String,
								   openWeb: Boolean,
								   tag: String) {
			// When openWeb is true, the URL goes to MainActivity as the "deeplink" extra.
			// Otherwise it opens in WebViewActivity.
			if (openWeb) {
				val launchHome = Intent(AppInfo.getContext(),
					MainActivity::class.java)
				launchHome.putExtra("deeplink", jumpUrl)
				// NEW_TASK is needed because the app context, not an activity, starts it;
				// CLEAR_TOP reuses an existing MainActivity.
				launchHome.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
				AppInfo.getContext().startActivity(launchHome)
				return
			}
			WebViewActivity.startActivity(AppInfo.getContext(),
				jumpUrl)
		}

		override fun getNotificationInfo(notificationId: Int): NotificationInfo {
			val cfg = NotificationInfo()
			cfg.flags = resource.drawable.app_icon_s4
			// notificationId carries the large-icon resource (PushNotifier decodes it); the shown
			// notification's id comes from the payload.
			cfg.notificationId = cfg.flags
			// Notification channels exist only from API 26, so older devices get no tag or
			// channel.
			if (Build.VERSION.SDK_INT >= 26) {
				// The tag also serves as the channel id of the channel placed in extra.
				cfg.tag = "_push"
				val channelName: String = AppInfo.getContext().getString(
					resource.string.push_channel_name)
				cfg.extra = NotificationChannel(cfg.tag, channelName, NotificationManager.IMPORTANCE_DEFAULT)
			}
			return cfg
		}
	}

	companion object {
		fun init() {
			if (!AppInfo.isDebug()) {
				return
			}
			PushManager.init(Integer.parseInt("0"), Integer.parseInt("0"), Integer.parseInt("0"), "https://push.example/v1/")
			PushConfigRegistry.register(PushSetupCallback())
			PushManager.setPushHandler(DefaultPushHandler())
		}
	}
}
