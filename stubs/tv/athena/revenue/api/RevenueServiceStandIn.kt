// Stand-in for the billing service: no Google Play billing runs here. A payment starts, asks the
// token source for a fresh token, and is answered unpaid (onFail), unless a test's own call set
// payNext, which pays that one order (onSuccess with an order id made from the request).
package tv.athena.revenue.api

import android.app.Activity
import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import tv.athena.revenue.api.pay.IMiddlePayService

object RevenueServiceStandIn : IRevenueService, IMiddleRevenue, IMiddlePayService {
    const val BILLING_UNAVAILABLE = 3

    /** Set only by a test: the next payment is paid. */
    var payNext = false

    override val middleRevenue: IMiddleRevenue get() = this
    override val middlePayService: IMiddlePayService get() = this

    override fun payWithProductInfo(
        activity: Activity, payType: PayType, uid: Long, token: String, productInfo: ProductInfo,
        usedChannel: Int, currencyType: Int, subscriptType: IMiddlePayService.SubscriptType,
        chargeSource: IMiddlePayService.ChargeSource, payload: String, expandMap: Map<String, Any>,
        callback: IPayCallback<String>, tokenProvider: IToken
    ) {
        callback.onPayStart()
        val freshToken = tokenProvider.onUpdateToken()
        val paid = payNext && freshToken.isNotEmpty()
        payNext = false
        if (paid) {
            callback.onSuccess("$payType-$usedChannel-$uid-${productInfo.cid}-${System.currentTimeMillis()}", null)
        } else {
            callback.onFail(BILLING_UNAVAILABLE, "Google Play billing is not available on this device", null)
        }
    }
}
