// Stand-in for the billing library's pay service interface (not served here).
package tv.athena.revenue.api.pay

import android.app.Activity
import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

interface IMiddlePayService {
    enum class SubscriptType { NORMAL_CHARGE }

    enum class ChargeSource { WALLET_CHARGE }

    fun payWithProductInfo(
        activity: Activity, payType: PayType, uid: Long, token: String, productInfo: ProductInfo,
        usedChannel: Int, currencyType: Int, subscriptType: SubscriptType, chargeSource: ChargeSource,
        payload: String, expandMap: Map<String, Any>, callback: IPayCallback<String>, tokenProvider: IToken
    )
}
