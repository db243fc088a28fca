/*
 * Base class for the SDK's dialogs: it places the window and offers helpers shared by the login
 * and bind pages. saveUserInfo records the signed-in user both in ValreViaManager and as JSON in
 * the shared preferences. buildToken answers TokenSource with the one-time token from encode.
 */
package app

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import app.json.JsonUtils
import app.token.TokenSource
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.bean.GUserInfo

open class BaseDialog(activity: Activity, gravity: Int = Gravity.CENTER) : Dialog(activity), TokenSource {

    init {
        window?.setGravity(gravity)
    }

    /**
     * Memory and storage are updated together. The stored JSON is what the tests read back through
     * GameHost.storedUser.
     */
    fun saveUserInfo(userInfo: GUserInfo) {
        ValreViaManager.userInfo = userInfo
        ValreViaManager.uid = userInfo.uid
        ValreViaManager.application.getSharedPreferences(Constants.GAME_PUBLISH_SP_NAME, Context.MODE_PRIVATE)
            .edit().putString(Constants.KEY_GAME_USER_INFO, JsonUtils.toJson(userInfo)).apply()
    }

    /**
     * The login service's one-time token for this uid, as bytes (empty when it has none).
     */
    fun encode(uid: Long): ByteArray {
        return (ValreViaManager.auth?.getOtp(uid) ?: "").toByteArray(Charsets.UTF_8)
    }

    override fun buildToken(uid: Long): ByteArray {
        return encode(uid)
    }
}
