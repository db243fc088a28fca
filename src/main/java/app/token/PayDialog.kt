/*
 * Shows a bottom sheet that lets the user pay for one product either through Google Play or
 * through a web payment page. Tapping an option records payTriggered and selectedPayWay, and the
 * dismiss listener passes both to the PayCallbackHolder listener with the product and extra map.
 * The show listener notifies that listener too. The Google Play path hands the product to the
 * revenue SDK's middle pay service, with a PayCallback and UidTokenProvider bound to this dialog.
 * The web path opens WebViewActivity at a URL built from account, country and order values.
 */
package app.token

import app.BaseDialog
import app.holder.LogHolder
import app.holder.PayCallbackHolder
import app.report.EventReporter
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import com.valrevia.sdk.web.WebViewActivity
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import java.util.Locale
import tv.athena.core.axis.Axis
import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.pay.IMiddlePayService

/**
 * 选择支付方式弹框
 */
class PayDialog(
    val activity: Activity,
    val productInfo: ProductInfo,
    val expandMap: Map<String, Any>,
) : BaseDialog(activity, Gravity.BOTTOM) {

    /**
     * Set by either option's click and read only when the dialog is dismissed, so the listener can
     * tell a plain close from a started payment.
     */
    var payTriggered = false
    var selectedPayWay = Constants.PayType.PAY_TYPE_NONE

    init {
        setContentView(R.layout.layout_pay_way)
        setCanceledOnTouchOutside(true)
        setupViews()

        setOnDismissListener {
            LogHolder.i("PayDialog", "onDismiss")
            PayCallbackHolder.payCallback?.onPayDialogDismiss(payTriggered, selectedPayWay, productInfo, expandMap)
        }
        setOnShowListener {
            LogHolder.i("PayDialog", "onShow")
            PayCallbackHolder.payCallback?.onPayDialogShow(productInfo, expandMap)
        }
    }

    fun setupViews() {
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.decorView.setPadding(0, 0, 0, 0)
        }

        findViewById<View>(R.id.pay_way_gp_view).setOnClickListener {
            payTriggered = true
            selectedPayWay = Constants.PayType.PAY_TYPE_GOOGLE
            LogHolder.i("PayDialog", "uid : ${ValreViaManager.uid} googleOrder productInfo :$productInfo")

            EventReporter.report("60079988", "payment_google_pay_click")
            // If Axis has no revenue service, or that service has no middle pay service, the null
            // chain makes the tap start no payment.
            val payService = Axis.getService(IRevenueService::class.java)?.middleRevenue
                ?.middlePayService

            payService?.payWithProductInfo(
                activity,
                PayType.GOOGLE_PLAY,
                ValreViaManager.uid, String(encode(ValreViaManager.uid)),
                productInfo,
                Constants.RevenueConstant.REVENUE_USE_CHANNEL,
                Constants.RevenueConstant.REVENUE_CURRENCY_TYPE,
                IMiddlePayService.SubscriptType.NORMAL_CHARGE,
                IMiddlePayService.ChargeSource.WALLET_CHARGE,
                "",
                expandMap,
                PayCallback(this),
                UidTokenProvider(this)
            )
        }

        findViewById<View>(R.id.pay_way_third_view).setOnClickListener {
            payTriggered = true
            selectedPayWay = Constants.PayType.PAY_TYPE_THIRD
            val intent = Intent(context, WebViewActivity::class.java)
            val countryCode = getCountryCode()
            // The country code, product cid, game id, opt value, hdid and the companyOrderId,
            // itemId and itemName entries of expandMap fill the placeholders in that order. A
            // missing map entry is formatted as null.
            val payUrl = String.format(
                "https://pay-test.publisher.example/newpay?id=%s&a=1&c=%s&m=13*6&lid=%s&gameid=%s&t=%s&d=%s&coid=%s&iid=%s&in=%s",
                ValreViaManager.payPageId, countryCode, productInfo.cid.toString(),
                ValreViaManager.gameId, ValreViaManager.getOpt(),
                ValreViaManager.hdid,
                expandMap["companyOrderId"], expandMap["itemId"], expandMap["itemName"]
            )
            intent.putExtra("target_url", payUrl)
            // The web page is opened only while the dialog is still showing.
            if (isShowing){
                context.startActivity(intent)
            }
        }
    }


    /**
     * When ValreViaManager.debuggable is set, it returns VN. Otherwise it takes the second
     * dash-separated part of the user's ext and upper-cases it, so an ext of a-vn-b gives VN. It
     * yields an empty string when ext has no dash or there is no user info.
     */
    fun getCountryCode(): String {
        if (ValreViaManager.debuggable){
            return "VN"
        }
        val userInfo = ValreViaManager.userInfo
        var ext = userInfo?.ext ?: ""
        val exts = ext.split("-")
        ext = if (exts.size > 1) exts[1] else ""
        LogHolder.i("PayDialog", "The country = $ext")
        return ext.uppercase(Locale.getDefault())
    }

    companion object {

        /**
         * Reports the given code as the result_code parameter of the payment result event.
         */
        fun reportPayResult(dialog: PayDialog, resultCode: Int) {
            val map = HashMap<String, String>()
            map["result_code"] = resultCode.toString()
            EventReporter.reportWithParams("60079988", "payment_google_pay_result", map)
        }

    }

}
