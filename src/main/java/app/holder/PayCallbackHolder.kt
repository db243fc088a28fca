/*
 * Holds the game's pay callback, which stays null until the game sets it.
 */
package app.holder

import com.valrevia.sdk.callback.IDetailPayResult

object PayCallbackHolder {
    var payCallback: IDetailPayResult? = null
}
