package com.valrevia.sdk.callback

import com.valrevia.sdk.bean.GUserInfo

/**
 * Login and binding results for the game. errorCode is the account operation:
 * 0 for login, 1 for binding.
 */
interface ILoginCallback {
    fun onLoginSuccess(errorCode: Int, userInfo: GUserInfo)

    /**
     * requestId is empty when a third-party sign-in fails before any request is made.
     */
    fun onLoginFailed(errorCode: Int, channel: String, requestId: String, codeType: Int, resCode: Int, resDesc: String?)

    /**
     * errorCode follows the same 0/1 rule.
     */
    fun onLoginCanceled(channel: String, errorCode: Int)
}
