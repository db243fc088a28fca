package com.valrevia.sdk.callback

/**
 * The game's logger; the SDK writes its logs and events through it when it is set.
 */
interface IValreViaLog {
    /**
     * Once set, LogHolder sends to this instead of android.util.Log.
     */
    fun i(tag: String, msg: String)

    fun e(tag: String, msg: String)
}
