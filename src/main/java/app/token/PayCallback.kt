/*
 * Relays payment SDK results for one PayDialog to the app-wide PayCallbackHolder listener, passing
 * the dialog's product info and extra map with each event. Success and failure both log, notify
 * the listener and dismiss the dialog if its activity is still alive. Both then report the result
 * code, which is 0 for success and the failure code otherwise. Pay start is only forwarded, and
 * status updates are only logged.
 */
package app.token

import app.holder.LogHolder
import app.holder.PayCallbackHolder
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback

class PayCallback(private val payDialog: PayDialog) : IPayCallback<String> {

    /**
     * 充值成功回调
     */
    override fun onSuccess(orderId: String?, payCallBackBean: PayCallBackBean?) {
        LogHolder.i("PayDialog", "googleOrder success: $orderId")
        PayCallbackHolder.payCallback?.onSuccess(
            payDialog.productInfo,
            payDialog.expandMap,
            orderId
        )
        // The liveness check guards dismiss, which can throw once the activity's window is already
        // gone.
        if (!payDialog.activity.isDestroyed && !payDialog.activity.isFinishing) {
            payDialog.dismiss()
        }
        PayDialog.reportPayResult(payDialog, 0)
    }

    /**
     * 充值失败回调
     */
    override fun onFail(failCode: Int, errMsg: String?, payCallBackBean: PayCallBackBean?) {
        LogHolder.i("PayDialog", "googleOrder failed: code$failCode, failReason$errMsg")
        PayCallbackHolder.payCallback?.onFail(
            payDialog.productInfo,
            payDialog.expandMap,
            failCode,
            errMsg
        )
        if (!payDialog.activity.isDestroyed && !payDialog.activity.isFinishing) {
            payDialog.dismiss()
        }
        PayDialog.reportPayResult(payDialog, failCode)
    }

    //支付开始回调
    override fun onPayStart() {
        LogHolder.i("PayDialog", "onPayStart")
        PayCallbackHolder.payCallback?.onPayStart(payDialog.productInfo, payDialog.expandMap)
    }

    /**
     * 支付状态回调
     */
    override fun onPayStatus(
        purchaseStatus: PurchaseStatus?,
        payCallBackBean: PayCallBackBean?
    ) {
        // Status changes are only logged and never passed to the listener.
        LogHolder.i("PayDialog", "googleOrder onPayStatus: $purchaseStatus, payCallBackBean:$payCallBackBean")
    }

}
