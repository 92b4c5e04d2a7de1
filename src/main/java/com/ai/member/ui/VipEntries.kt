package com.ai.member.ui

import android.content.Context
import app.vip.IapModule

/** Opens the VIP purchase page, naming the page it was opened from. */
fun showVipGuide(context: Context, from: String) {
    IapModule.getInstance().getManager().launchVipActivity(context, from = from)
}

/** Opens the member's purchase history (the VIP SDK's orders and refund page). */
fun toVipMember(context: Context) {
    IapModule.getInstance().getManager().startRefundActivity(context)
}
