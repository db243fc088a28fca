package app.login.bind

import app.holder.LogHolder
import com.yy.platform.loginlite.IGetSmsCallback

/**
 * Result of asking the login service for an SMS code, on the login and the bind page alike.
 */
class SmsCodeCallback : IGetSmsCallback {
    /**
     * Only logged; nothing else reacts to either result here.
     */
    override fun onSuccess(requestId: Int) {
        LogHolder.i("SmsCodeCallback", "getSms success requestId:$requestId")
    }

    /**
     * Failures are only logged too, so the game is not told when a code could not be sent.
     */
    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        LogHolder.i("SmsCodeCallback", "getSms failed requestId:$requestId, codeType:$codeType, resCode:$resCode, resDesc:$resDesc")
    }
}
