/*
 * Handles the reply to the phone bind request. On success it sets the stored user info's channel
 * to phone, saves it through the dialog, reports login success and closes the dialog. On failure
 * it only logs and reports, so the dialog stays open.
 */
package app.login.bind

import app.holder.LogHolder
import app.holder.LoginCallbacks
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.yy.platform.loginlite.IBindMobilePhoneCallback
import com.yy.platform.loginlite.NextVerify

class SmsBindCallback(private val dialog: BindPhoneDialog) : IBindMobilePhoneCallback {
    override fun onSuccess(requestId: Int) {
        LogHolder.i("BindPhoneDialog", "smsBind success $requestId")
        val userInfo = ValreViaManager.userInfo
        // If userInfo is null, nothing follows the log: no success callback, and the dialog stays
        // open.
        userInfo?.apply {
            channel = Constants.LoginChannel.CHANNEL_TYPE_PHONE_NUMBER
            dialog.saveUserInfo(userInfo)
            LoginCallbacks.callback.onLoginSuccess(1, this)
            dialog.dismiss()
        }
    }

    override fun onNext(requestId: Int, verify: NextVerify?) {}

    /**
     * Failure passes the phone channel and the request id as a string to onLoginFailed.
     */
    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        LogHolder.i("BindPhoneDialog", "smsBind failed requestId:$requestId, codeType:$codeType, resCode:$resCode, resDesc:$resDesc")
        LoginCallbacks.callback.onLoginFailed(1, Constants.LoginChannel.CHANNEL_TYPE_PHONE_NUMBER, requestId.toString(),
                codeType, resCode, resDesc)
    }

}
