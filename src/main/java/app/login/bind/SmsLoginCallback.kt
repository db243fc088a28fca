/*
 * Receives the results of an SMS login and turns them into the app's login outcome. On success
 * with user info, it builds a GUserInfo for the phone-number channel and marks the session as
 * logged in. It then saves that info through the dialog, notifies the shared LoginCallbacks
 * listener and finishes the dialog's activity. On failure, it forwards the SDK's codes to the same
 * listener. Both paths then report an entry_result event whose status is 1 or 0, while
 * further-verification steps are only logged.
 */
package app.login.bind

import app.holder.LogHolder
import app.holder.LoginCallbacks
import app.report.EventReporter
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.bean.GUserInfo
import com.yy.platform.loginlite.ISmsLoginCallback
import com.yy.platform.loginlite.NextVerify
import com.yy.platform.loginlite.YYInfo

class SmsLoginCallback(private val loginDialog: LoginDialog) : ISmsLoginCallback {

    override fun onSuccess(requestId: Int, universalInfo: YYInfo?) {
        LogHolder.i("LoginDialog", "smsLogin onSuccess $requestId, YYInfo: $universalInfo")
        // A null YYInfo skips all login steps but still reaches the status 1 report below.
        if (universalInfo != null) {
            val userInfo =
                GUserInfo(
                    universalInfo.mUid, universalInfo.mIsNewUser,
                    Constants.LoginChannel.CHANNEL_TYPE_PHONE_NUMBER,
                    ts = universalInfo.mTS,
                    regRegion = universalInfo.regRegion
                )
            ValreViaManager.setLogin(true)
            loginDialog.saveUserInfo(userInfo)
            LoginCallbacks.callback.onLoginSuccess(
                errorCode = 0,
                userInfo = userInfo
            )
            loginDialog.activity.finish()
        }
        val map = HashMap<String, String>()
        map["status"] = "1"
        EventReporter.reportWithParams("60079988", "entry_result", map)
    }

    override fun onFail(
        requestId: Int,
        codeType: Int,
        resCode: Int,
        resDesc: String?,
    ) {
        LogHolder.i(
            "LoginDialog",
            "smsLogin onFail requestId:$requestId, codeType:$codeType, resCode:$resCode, resDesc:$resDesc"
        )
        // The failure details reach the listener unchanged, except that requestId is turned into a
        // string.
        LoginCallbacks.callback.onLoginFailed(
            errorCode = 0,
            channel = Constants.LoginChannel.CHANNEL_TYPE_PHONE_NUMBER,
            requestId = requestId.toString(),
            codeType = codeType,
            resCode = resCode,
            resDesc = resDesc
        )
        val map = HashMap<String, String>()
        map["status"] = "0"
        EventReporter.reportWithParams("60079988", "entry_result", map)
    }

    override fun onNext(
        requestId: Int,
        authCode: Int,
        authDesc: String?,
        nextVerify: NextVerify?,
    ) {
        // No further verification is started here, because onNext only writes a log line.
        LogHolder.i(
            "LoginDialog",
            "smsLogin onNext requestId:$requestId, authCode:$authCode, authDesc:$authDesc, dynVerify:$nextVerify"
        )
    }

}
