/*
 * Receives each stage of a detailed payment (start, dialog shown, dialog closed, success and
 * failure) along with the product info and expand map; dismissal also reports whether payment was
 * attempted and the pay type.
 */
package com.valrevia.sdk.callback

import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

interface IDetailPayResult {
    /**
     * 支付成功
     */
    fun onSuccess(productInfo: ProductInfo, expandMap: Map<String, Any>, msg: String?)

    /**
     * 支付失败
     */
    fun onFail(productInfo: ProductInfo, expandMap: Map<String, Any>, code: Int, failReason:String?)

    /**
     * 支付开始，调用接口时发起
     */
    fun onPayStart(productInfo: ProductInfo, expandMap: Map<String, Any>)

    /**
     * 弹出支付界面
     */
    fun onPayDialogShow(productInfo: ProductInfo, expandMap: Map<String, Any>)

    /**
     * 支付界面关闭
     */
    fun onPayDialogDismiss(hasTryToPay: Boolean, payType: Int, productInfo: ProductInfo, expandMap: Map<String, Any>)

}
