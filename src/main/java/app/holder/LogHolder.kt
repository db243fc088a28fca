/*
 * Sends SDK info logs to the game's logger when one is set, and otherwise to Android's Log.
 */
package app.holder

import android.util.Log
import com.valrevia.sdk.callback.IValreViaLog

object LogHolder {
    var logger: IValreViaLog? = null

    fun i(tag: String, msg: String) {
        val log = logger
        if (log == null) {
            Log.i(tag, msg)
        } else {
            log.i(tag, msg)
        }
    }
}
