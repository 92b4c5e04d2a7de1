package transition

import android.app.SharedElementCallback

/** The buy screen's shared-element callback; the platform's defaults apply. */
class SharedCallback : SharedElementCallback()
