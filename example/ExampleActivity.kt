/*
 * Example game screen that starts the SDK and connects the game's side of it. onCreate first calls
 * ValreViaManager.init. It then fills the three process-wide holders (LogHolder, LoginCallbacks,
 * PayCallbackHolder) that SDK code reads when it logs or reports login and pay results. Only after
 * that does it show LoginDialog, so every callback is in place before the user can tap anything.
 */
package example

import android.content.pm.ApplicationInfo
import android.os.Bundle
import app.holder.LogHolder
import app.holder.LoginCallbacks
import app.holder.PayCallbackHolder
import app.login.bind.LoginDialog
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.bean.GUserInfo
import com.valrevia.sdk.callback.IDetailPayResult
import com.valrevia.sdk.callback.ILoginCallback
import com.valrevia.sdk.callback.IValreViaLog
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import tv.athena.platform.components.AeFragmentActivity

/**
 * A game's screen: it starts the SDK, hands it the game's logger and callbacks, and shows the
 * login page.
 */
class ExampleActivity : AeFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because infix "and" binds tighter than "!=", this is (flags and FLAG_DEBUGGABLE) != 0,
        // which is true for a build marked debuggable. The value is stored as
        // ValreViaManager.debuggable.
        val debuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // The arguments are appId 42, gameId "1001" and payPageId "7". The tests expect these
        // exact values in the pay page URL and in the pay-channel switch keys.
        ValreViaManager.init(application, 42, "1001", "7", debuggable)
        // Once this is set, LogHolder.i sends SDK logs and EventReporter events here instead of to
        // Android's Log.
        LogHolder.logger = object : IValreViaLog {
            override fun i(tag: String, msg: String) = println("I/$tag: $msg")
            override fun e(tag: String, msg: String) = println("E/$tag: $msg")
        }
        // LoginCallbacks.callback is lateinit, so it must be assigned before any login or bind
        // result arrives. Reading it earlier throws.
        LoginCallbacks.callback = object : ILoginCallback {
            override fun onLoginSuccess(errorCode: Int, userInfo: GUserInfo) =
                println("login success ($errorCode): uid ${userInfo.uid}, channel ${userInfo.channel}")
            override fun onLoginFailed(errorCode: Int, channel: String, requestId: String, codeType: Int, resCode: Int, resDesc: String?) =
                println("login failed ($errorCode) on $channel: $resCode $resDesc")
            override fun onLoginCanceled(channel: String, errorCode: Int) = println("login canceled on $channel")
        }
        PayCallbackHolder.payCallback = object : IDetailPayResult {
            override fun onSuccess(productInfo: ProductInfo, expandMap: Map<String, Any>, msg: String?) = println("paid: order $msg")
            override fun onFail(productInfo: ProductInfo, expandMap: Map<String, Any>, code: Int, failReason: String?) =
                println("pay failed: $code $failReason")
            override fun onPayStart(productInfo: ProductInfo, expandMap: Map<String, Any>) = println("pay start")
            override fun onPayDialogShow(productInfo: ProductInfo, expandMap: Map<String, Any>) = println("pay sheet shown")
            override fun onPayDialogDismiss(hasTryToPay: Boolean, payType: Int, productInfo: ProductInfo, expandMap: Map<String, Any>) =
                println("pay sheet closed: tried $hasTryToPay, way $payType")
        }
        // LoginDialog is shown last, so init and all three holders are already set when the user
        // acts.
        LoginDialog(this).show()
    }
}
