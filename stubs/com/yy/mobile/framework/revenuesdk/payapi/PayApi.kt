// Stand-in for the billing library (not served here): the pay types and the result callback.
package com.yy.mobile.framework.revenuesdk.payapi

import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus

enum class PayType { GOOGLE_PLAY }

interface IPayCallback<T> {
    fun onSuccess(orderId: T?, payCallBackBean: PayCallBackBean?)

    fun onFail(failCode: Int, errMsg: String?, payCallBackBean: PayCallBackBean?)

    fun onPayStart()

    fun onPayStatus(purchaseStatus: PurchaseStatus?, payCallBackBean: PayCallBackBean?)
}
