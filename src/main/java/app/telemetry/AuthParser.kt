/*
 * Decodes a binary response into a table view and, when its flags field is zero, walks every entry
 * to record an activation state in ReferrerPrefs and authFlag, then asks CloudSync to refresh.
 * onBeforeRead consumes a leading short from the stream before decode sees the buffer. decode
 * returns 0 when the entries were walked and -1 otherwise.
 */
package app.telemetry

import android.content.Context
import app.auth.CloudSync
import app.adinfo.AndroidIdProvider
import app.config3.AppConfig
import app.install.ReferrerPrefs
import app.stats.AppInfo
import app.schema.ConfigTable as SnapshotView
import okio.BufferedSource
import java.nio.ByteBuffer
import org.galsatia.parser.FlatBufferParser

/**
 * Parses the authorization status response. An "auth_flag" entry with the
 * value "1" marks the app as activated; any other value deactivates it.
 */
class AuthParser(context: Context) : FlatBufferParser(context) {

    /**
     * Stays -1 until a matching entry is decoded, then holds 1 or 0, the same state passed to
     * ReferrerPrefs.setActivated.
     */
    internal var authFlag = -1
    internal var authValue = ""

    override fun onBeforeRead(source: BufferedSource) {
        // Skips two bytes of the stream; the value read is discarded.
        source.readShort()
    }

    override fun decode(buffer: ByteBuffer): Any {
        var decodeResult: Any = -1

        val view = SnapshotView.fromBuffer(buffer)
        view.getLabel()
        val flags = view.getFlags().toInt()
        view.getVersion()
        val entryCount = view.getCode()

        // A nonzero flags value skips every entry, leaving the fields untouched and the result at
        // -1.
        if (flags == 0) {
            for (i in 0 until entryCount) {
                val entry = view.getEntry(i)
                if ("auth_flag" == entry.getKey() || "" == entry.getKey()) {
                    if ("1" == entry.getValue()) {
                        authFlag = 1
                        ReferrerPrefs.setActivated(true)
                    } else {
                        authFlag = 0
                        ReferrerPrefs.setActivated(false)
                    }
                    val mode = CloudSync.getCallback()?.getSwitchMode()
                    if (mode == AppConfig.StrictnessMode.HALF_MODE && AppInfo.isDebug()) {
                        AndroidIdProvider.fetch(AppInfo.getContext())
                    }
                    // Runs once per matching entry, so two matching entries trigger two refreshes.
                    CloudSync.refresh()
                } else if ("" == entry.getKey()) {
                    authValue = entry.getValue()
                }
            }
            decodeResult = 0
        }

        return decodeResult
    }

    companion object
}
