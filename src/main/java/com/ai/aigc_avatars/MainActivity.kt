package com.ai.aigc_avatars

import android.os.Bundle
import app.channel2.CorePlugin
import app.channel2.StrategyFactory
import app.plugin.HostRegistrant
import app.plugin.PluginBinding
import app.quamerex.CloudPropPlugin
import app.quamerex.StatsLoggerBridge
import app.quamerex.UserStatePlugin
import crop.CropPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import upgrade.UpgradePlugin

/**
 * The Flutter page (opened by the launcher's splash, and by push clicks): hosts the Flutter UI and registers the app's plugins with its engine.
 */
class MainActivity : FlutterActivity() {

    companion object {
        /** The app's plugin bindings, made once; the registrant attaches them to each engine. */
        private val bindings: List<PluginBinding> by lazy {
            listOf(CropPlugin(), CloudPropPlugin.getInstance(), UpgradePlugin(), CorePlugin(StrategyFactory()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A push click that opens in the app (PushInitializer) hands its link over as the "deeplink" extra.
        intent.getStringExtra("deeplink")?.let { UserStatePlugin.getInstance().postNotificationClick(it, true) }
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val registrant = HostRegistrant.getInstance()
        bindings.forEach { registrant.registerBinding(it) }
        // The app's plugin bindings, including those registered at app start, attach through the registrant.
        flutterEngine.plugins.add(registrant)
        flutterEngine.plugins.add(StatsLoggerBridge())
        flutterEngine.plugins.add(UserStatePlugin.getInstance())
    }
}
