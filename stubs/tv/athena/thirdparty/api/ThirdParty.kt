// Stand-in for the third-party sign-in library. No sign-in provider runs here, so a sign-in reports
// a failure to the listener, unless a test's own call handed it a signed-in user (signedInUser),
// which the next sign-in reports as success.
package tv.athena.thirdparty.api

import android.app.Activity

object ThirdParty {
    const val NO_PROVIDER = 1

    private var listener: IThirdPartyListener? = null

    /** Set only by a test: the account that the next sign-in reports. */
    var signedInUser: ThirdPartyUserInfo? = null

    fun setEventListener(listener: IThirdPartyListener) {
        this.listener = listener
    }

    fun thirdParty(activity: Activity, product: ThirdPartyProduct) {
        val user = signedInUser
        signedInUser = null
        if (user != null) {
            listener?.onTPLSuccess(product, user)
        } else {
            val description = "no ${product.key} sign-in provider on this device"
            listener?.onTPLFailed(
                product,
                ThirdPartyFailResult(ThirdPartyFailType(NO_PROVIDER), -1, description),
                IllegalStateException(description)
            )
        }
    }
}
