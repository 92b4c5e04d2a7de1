package app.bitmap

import android.os.Bundle

/**
 * A WeChat share as WeChatShareSender sends it: type 1 posts to the timeline, any other value to a
 * chat; bundle holds the content under the key_wx_* keys (key_wx_share_type picks text, image or
 * webpage).
 */
class ShareRequest(val type: Int, val bundle: Bundle)
