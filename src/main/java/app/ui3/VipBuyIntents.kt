/*
 * Builds and launches the intent for VipBuyActivity, packing purchase source, page, media and
 * loading-view details as extras. startVipBuy only wraps buildVipBuyIntent and adds optional
 * activity options, so callers needing the intent without launching it can use the builder
 * directly.
 */
package app.ui3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.vip.LoadingViewIds
import com.brilaria.lazyprofit.activity.VipBuyActivity
import android.app.Activity

object VipBuyIntents {

    fun startVipBuy(
        context: Context,
        fromSource: String?,
        page: String?,
        equityName: String?,
        rawId: Int,
        videoPath: String?,
        loadingDrawableId: Int?,
        loadingViewIds: LoadingViewIds?,
        height: Float?,
        style: Int?,
        extras: HashMap<*, *>?,
        transitionName: String?,
        options: Bundle?
    ) {
        // The builder already adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, so launching
        // here needs no extra check; startActivity accepts a null options bundle.
        val intent = buildVipBuyIntent(
            context,
            fromSource,
            page,
            equityName,
            rawId,
            videoPath,
            loadingDrawableId,
            loadingViewIds,
            height,
            style,
            extras,
            transitionName
        )
        context.startActivity(intent, options)
    }

    fun buildVipBuyIntent(
        context: Context,
        fromSource: String?,
        page: String?,
        equityName: String?,
        rawId: Int,
        videoPath: String?,
        loadingDrawableId: Int?,
        loadingViewIds: LoadingViewIds?,
        height: Float?,
        style: Int?,
        extras: HashMap<*, *>?,
        transitionName: String?
    ): Intent {
        // Extra keys must match those read by VipBuyActivity exactly, including snake_case
        // from_source beside the camelCase others. rawId is stored as a plain int, while the
        // nullable numbers go in as boxed values that may be null.
        val intent = Intent(context, VipBuyActivity::class.java).apply {
            putExtra("from_source", fromSource)
            putExtra("page", page)
            putExtra("equityName", equityName)
            putExtra("rawId", rawId)
            putExtra("videoPath", videoPath)
            putExtra("height", height)
            putExtra("style", style)
            putExtra("loadingDrawableID", loadingDrawableId)
            // With a null loadingViewIds, all three view id extras are stored as null.
            putExtra("loadingFailFullViewLayoutID", loadingViewIds?.loadingFailFullViewLayoutId)
            putExtra("retryViewID", loadingViewIds?.retryViewId)
            putExtra("exitViewID", loadingViewIds?.exitViewId)
            putExtra("transitionName", transitionName)
            // Stored under "extra" only when non-null, so the receiver then finds no entry at all
            // rather than a null one.
            if (extras != null) {
                putExtra("extra", extras)
            }
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        return intent
    }
}
