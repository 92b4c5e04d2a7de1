package dialog

import android.app.Activity

/** The spinner shown from placing an order until the pay app answers. */
class ProgressDialog(activity: Activity) : LoadingDialog(activity)
