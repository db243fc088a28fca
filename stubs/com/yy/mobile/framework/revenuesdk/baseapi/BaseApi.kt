// Stand-in for the billing library (not served here): its result bean, purchase status and the
// token source it asks for a fresh login token.
package com.yy.mobile.framework.revenuesdk.baseapi

class PayCallBackBean

enum class PurchaseStatus

interface IToken {
    fun onUpdateToken(): String
}
