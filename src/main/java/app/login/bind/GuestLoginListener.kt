/*
 * Starts a guest login when the bound view is tapped. It calls ValreViaManager.logout first, then
 * builds third-party user info that uses the device hdid for both of its first two fields. It
 * hands that info to the dialog's thirdLogin under the guest channel and reports the click.
 */
package app.login.bind

import app.holder.LogHolder
import app.report.EventReporter
import android.net.Uri
import android.view.View
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import tv.athena.thirdparty.api.ThirdPartyUserInfo

class GuestLoginListener(private val loginDialog: LoginDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        LogHolder.i("LoginDialog", "perform guest login")
        ValreViaManager.logout()
        val userInfo = ThirdPartyUserInfo(
            ValreViaManager.hdid,
            ValreViaManager.hdid,
            "",
            0,
            Uri.parse(""),
            ""
        )
        loginDialog.thirdLogin(Constants.LoginChannel.CHANNEL_GUEST, userInfo)

        EventReporter.report("60079988", "guest_login_click")
    }

}
