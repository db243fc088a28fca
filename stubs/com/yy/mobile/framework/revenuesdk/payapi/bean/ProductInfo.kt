// Stand-in for the billing library (not served here): the product a game sells.
package com.yy.mobile.framework.revenuesdk.payapi.bean

class ProductInfo {
    var cid = 0

    override fun toString(): String = "ProductInfo(cid=$cid)"
}
