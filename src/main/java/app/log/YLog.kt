/*
 * Info logging that goes through LogHolder, so the game's logger applies when set.
 */
package app.log

import app.holder.LogHolder

object YLog {
    fun info(tag: String, msg: String) {
        LogHolder.i(tag, msg)
    }
}
