// Stand-in for the third-party sign-in library: the signed-in account a provider reports.
package tv.athena.thirdparty.api

import android.net.Uri

class ThirdPartyUserInfo(
    val openId: String,
    val token: String,
    val name: String,
    val gender: Int,
    val photoUri: Uri,
    val code: String
) {
    override fun toString(): String = "ThirdPartyUserInfo(openId=$openId, name=$name)"
}
