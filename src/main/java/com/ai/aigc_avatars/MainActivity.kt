package com.ai.aigc_avatars

import app.plugin.HostRegistrant
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * The launcher: hosts the Flutter UI and registers the app's plugins with its engine.
 */
class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The app's plugin bindings, including those registered at app start, attach through the registrant.
        flutterEngine.plugins.add(HostRegistrant.getInstance())
    }
}
