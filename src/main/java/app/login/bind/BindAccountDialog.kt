/*
 * Account-binding page for a user who is already signed in. The phone choice closes this page and
 * opens BindPhoneDialog. The Facebook and Google choices start ThirdParty sign-in with this dialog
 * as the listener, so the result comes back to onCancel, onTPLFailed or onTPLSuccess. Cancel and
 * failure go to the game's login callback with operation 1 (binding). Success passes the
 * third-party credential to the login service's bindThirdToken, and ThirdBindCallback handles its
 * outcome.
 */
package app.login.bind

import android.view.View
import app.BaseDialog
import app.holder.LogHolder
import app.holder.LoginCallbacks
import com.valrevia.sdk.R
import com.valrevia.sdk.ValreViaManager
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo

// 选择绑定方式Dialog: phone, Facebook or Google
class BindAccountDialog(val activity: AeFragmentActivity) : BaseDialog(activity), IThirdPartyListener {

    /**
     * setContentView must come first, because before it findViewById has no layout to search.
     */
    init {
        setContentView(R.layout.layout_bind_account)
        findViewById<View>(R.id.bind_account_phone_iv).setOnClickListener {
            // This page is dismissed before BindPhoneDialog opens. The tests expect it to come
            // back only through the phone page's back button.
            dismiss()
            BindPhoneDialog(activity).show()
        }
        findViewById<View>(R.id.bind_account_fb_iv).setOnClickListener { bindThird(ThirdPartyProduct.FACEBOOK) }
        findViewById<View>(R.id.bind_account_gp_iv).setOnClickListener { bindThird(ThirdPartyProduct.GOOGLE) }
    }

    private fun bindThird(product: ThirdPartyProduct) {
        LogHolder.i("BindAccountDialog", "perform ${product.key} bind")
        // The listener is set on every tap, so this dialog receives the sign-in result.
        ThirdParty.setEventListener(this)
        ThirdParty.thirdParty(activity, product)
    }

    override fun onCancel(product: ThirdPartyProduct) {
        LogHolder.i("BindAccountDialog", "onCancel:$product")
        LoginCallbacks.callback.onLoginCanceled(product.key, 1)
    }

    override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable) {
        LogHolder.i("BindAccountDialog", "onTPLFailed:$product, result:$result, throwable:$throwable")
        // requestId is "" because ThirdParty gives none; codeType carries the fail type and
        // resCode the provider's code. For example, BindAccountTest expects codeType
        // ThirdParty.NO_PROVIDER and resCode -1 when no Google account is available.
        LoginCallbacks.callback.onLoginFailed(1, product.key, "", result.failType.type, result.resultCode, result.description)
    }

    /**
     * Binds the signed-in account to the current uid; Google sends its code (type 0), others their
     * token (type 1), as LoginDialog.thirdLogin does.
     */
    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        // The logged userInfo includes whatever token or code the provider returned.
        LogHolder.i("BindAccountDialog", "onTPLSuccess:$product, userInfo:$userInfo")
        val google = product == ThirdPartyProduct.GOOGLE
        // The account is bound to ValreViaManager.uid, the current sign-in, not to a new account.
        // If auth is null because init never ran, the safe call does nothing and no callback
        // fires.
        ValreViaManager.auth?.bindThirdToken(
            product.key,
            if (google) userInfo.code else userInfo.token,
            if (google) 0 else 1,
            userInfo.openId,
            ValreViaManager.uid,
            ThirdBindCallback(this, product.key)
        )
    }
}
