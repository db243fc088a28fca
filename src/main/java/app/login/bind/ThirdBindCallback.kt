/*
 * Handles the reply to binding a third-party account started from BindAccountDialog. On success it
 * builds a GUserInfo from the returned ThirdInfo, saves it through the dialog, reports login
 * success and dismisses the dialog. On failure it logs and reports, using channelName as the
 * channel.
 */
package app.login.bind

import app.holder.LogHolder
import app.holder.LoginCallbacks
import com.valrevia.sdk.bean.GUserInfo
import com.yy.platform.loginlite.IThirdLoginCallback
import com.yy.platform.loginlite.ThirdInfo

class ThirdBindCallback (
        private val dialog: BindAccountDialog,
        private val channelName: String
        ) : IThirdLoginCallback {

    override fun onSuccess(requestID: Int, thirdInfo: ThirdInfo?) {
        LogHolder.i("BindAccountDialog", "$channelName bindThirdToken success requestId:$requestID, thirdInfo:$thirdInfo")

        // With a null thirdInfo, success ends after the log: nothing is saved, no callback runs,
        // and the dialog stays open.
        if (thirdInfo != null) {
            // The first four fields are passed in order. ts and ext are passed by name from mTS
            // and mExt.
            val userInfo = GUserInfo(thirdInfo.mUid,thirdInfo.mIsNewUser,thirdInfo.mChannel,thirdInfo.mThirdInfo,ts = thirdInfo.mTS,ext = thirdInfo.mExt)

            dialog.saveUserInfo(userInfo)
            LoginCallbacks.callback.onLoginSuccess(1, userInfo)
            dialog.dismiss()
        }
    }

    override fun onFail(requestID: Int, codeType: Int, resCode: Int, resDesc: String?) {
        LogHolder.i("BindAccountDialog", "$channelName bindThirdToken failed requestId:$requestID, codeType:$codeType, resCode:$resCode, resDesc:$resDesc")
        // The request id is passed as a string, matching SmsBindCallback.
        LoginCallbacks.callback.onLoginFailed(1, channelName, requestID.toString(), codeType, resCode, resDesc)

    }
}
