package com.ai.common.route.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ai.account.ui.WebViewActivity

/**
 * Opens a link from a banner or tag: web addresses in the app's web page, any other scheme with
 * whatever handles it. from names the page the link was opened from.
 */
object DeeplinkRouter {
    const val EXTRA_FROM = "from_source"

    @JvmStatic
    fun open(path: String, context: Context, from: String?): Boolean {
        val uri = Uri.parse(path)
        if (uri.scheme == "http" || uri.scheme == "https") {
            WebViewActivity.WebViewLauncher.startActivity(context, path)
            return true
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).putExtra(EXTRA_FROM, from)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
