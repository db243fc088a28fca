/*
 * Holds the game's login callback, which must be set before any result is reported.
 */
package app.holder

import com.valrevia.sdk.callback.ILoginCallback

object LoginCallbacks {
    lateinit var callback: ILoginCallback
}
