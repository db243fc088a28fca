/*
 * Test harness around ExampleActivity. Building it runs onCreate, which shows LoginDialog. The
 * init block then replaces the three holders that onCreate set. From then on, every login, bind
 * and pay callback is written to calls in the order it arrives, and every EventReporter message to
 * events. Tests assert on these lists and read delivered SMS codes and the stored user from
 * Robolectric's log and preferences.
 */
package example

import android.content.Context
import app.holder.LogHolder
import app.holder.LoginCallbacks
import app.holder.PayCallbackHolder
import app.login.bind.LoginDialog
import com.valrevia.sdk.bean.GUserInfo
import com.valrevia.sdk.callback.IDetailPayResult
import com.valrevia.sdk.callback.ILoginCallback
import com.valrevia.sdk.callback.IValreViaLog
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Starts the example game screen and records, in order, what the SDK hands the game. */
class GameHost {
    /**
     * setup() runs the whole lifecycle, so the activity's own holders are set before this class's
     * init overwrites them.
     */
    val activity: ExampleActivity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
    /**
     * This cast holds only because onCreate shows LoginDialog as the latest dialog.
     */
    val loginDialog = ShadowDialog.getLatestDialog() as LoginDialog
    val calls = ArrayList<String>()
    val events = ArrayList<String>()

    init {
        LogHolder.logger = object : IValreViaLog {
            override fun i(tag: String, msg: String) {
                // Only EventReporter messages are kept, with the leading "60079988 " removed. For
                // example, "60079988 entry_result {status=1}" becomes "entry_result {status=1}".
                if (tag == "EventReporter") events.add(msg.removePrefix("60079988 "))
            }
            override fun e(tag: String, msg: String) {}
        }
        LoginCallbacks.callback = object : ILoginCallback {
            override fun onLoginSuccess(errorCode: Int, userInfo: GUserInfo) {
                // Each entry joins the fields with spaces, for example "success 0 PhoneNumber
                // 123". In a failure entry, an empty requestId leaves two spaces.
                calls.add("success $errorCode ${userInfo.channel} ${userInfo.uid}")
            }
            override fun onLoginFailed(errorCode: Int, channel: String, requestId: String, codeType: Int, resCode: Int, resDesc: String?) {
                calls.add("failed $errorCode $channel $requestId $codeType $resCode")
            }
            override fun onLoginCanceled(channel: String, errorCode: Int) {
                calls.add("canceled $channel $errorCode")
            }
        }
        // Pay entries record only the order id message, fail code, or tried flag and pay way,
        // which is enough to check the order of events.
        PayCallbackHolder.payCallback = object : IDetailPayResult {
            override fun onSuccess(productInfo: ProductInfo, expandMap: Map<String, Any>, msg: String?) {
                calls.add("paid $msg")
            }
            override fun onFail(productInfo: ProductInfo, expandMap: Map<String, Any>, code: Int, failReason: String?) {
                calls.add("payFail $code")
            }
            override fun onPayStart(productInfo: ProductInfo, expandMap: Map<String, Any>) {
                calls.add("payStart")
            }
            override fun onPayDialogShow(productInfo: ProductInfo, expandMap: Map<String, Any>) {
                calls.add("show")
            }
            override fun onPayDialogDismiss(hasTryToPay: Boolean, payType: Int, productInfo: ProductInfo, expandMap: Map<String, Any>) {
                calls.add("dismiss $hasTryToPay $payType")
            }
        }
    }

    /** The code that the login service delivered (wrote to the log) for this number. */
    fun smsCode(phone: String): String =
        ShadowLog.getLogsForTag("AuthService").last { it.msg.startsWith("SMS to $phone:") }.msg.takeLast(4)

    /**
     * Reads the stored user JSON by its literal file and key names; it returns null when nothing
     * is stored.
     */
    fun storedUser(): String? =
        activity.getSharedPreferences("game_publish_sp", Context.MODE_PRIVATE).getString("game_user_info", null)
}
