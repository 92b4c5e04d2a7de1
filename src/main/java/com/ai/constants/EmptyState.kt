package com.ai.constants

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalnodor.wallpaperaccts.R

/** What an empty list shows: the network failed, or there is nothing to show. */
enum class EmptyState(@DrawableRes val imageRes: Int, @StringRes val textRes: Int) {
    NET_ERROR(R.drawable.screens_empty, R.string.screens_net_error),
    NO_DATA(R.drawable.screens_empty, R.string.screens_no_data)
}
