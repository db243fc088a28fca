/*
 * Tests PayDialog's pay flow as the game sees it. The constructor logs in as a guest, clears the
 * calls and builds a plain Activity to host the sheet. payWith shows a PayDialog for product cid
 * 5, taps one pay way and drains the main looper so queued callbacks arrive. Tests then compare
 * GameHost's ordered callback list, the reported events and the web page the sheet starts.
 */
package example

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import app.token.PayDialog
import com.valrevia.sdk.R
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.bean.GUserInfo
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.athena.revenue.api.RevenueServiceStandIn

@RunWith(RobolectricTestRunner::class)
class PayDialogTest {

    private val host = GameHost()
    private val game: Activity
    private val product = ProductInfo().apply { cid = 5 }
    private val expand = mapOf("companyOrderId" to "o-1", "itemId" to "i-1", "itemName" to "gem")

    init {
        host.loginDialog.findViewById<CheckBox>(R.id.terms_cb).isChecked = true
        // A signed-in uid is needed, because the Google order id checked below contains it.
        host.loginDialog.findViewById<View>(R.id.guest_login_iv).performClick()
        host.calls.clear()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun payWith(way: Int): PayDialog {
        val dialog = PayDialog(game, product, expand)
        dialog.show()
        // The looper is drained after show and again after the click, so all callbacks are
        // recorded before the asserts.
        idle()
        dialog.findViewById<View>(way).performClick()
        idle()
        return dialog
    }

    @Test
    fun googlePlayIsAnsweredUnpaidUnlessTheTestPays() {
        assertTrue(!payWith(R.id.pay_way_gp_view).isShowing)
        // Without a paid result, the order is show, payStart, payFail with the billing-unavailable
        // code, then dismiss with tried true and way 1, and the result event carries
        // result_code=3.
        assertEquals(listOf("show", "payStart", "payFail ${RevenueServiceStandIn.BILLING_UNAVAILABLE}", "dismiss true 1"), host.calls)
        assertTrue(host.events.contains("payment_google_pay_result {result_code=3}"))

        host.calls.clear()
        // payNext makes the next Google payment succeed.
        RevenueServiceStandIn.payNext = true
        payWith(R.id.pay_way_gp_view)
        // The message starts with GOOGLE_PLAY-10002-, then the uid and cid 5, then a varying tail.
        // Only the prefix is compared, and index 2 is left out of the list check.
        assertTrue(host.calls[2].startsWith("paid GOOGLE_PLAY-10002-${ValreViaManager.uid}-5-"))
        assertEquals(listOf("show", "payStart", "dismiss true 1"), host.calls.filterIndexed { i, _ -> i != 2 })
        assertTrue(host.events.contains("payment_google_pay_result {result_code=0}"))
    }

    @Test
    fun webPayOpensThePayPageWhileTheSheetShows() {
        // Closing the sheet without choosing gives "dismiss false -1".
        PayDialog(game, product, expand).apply { show(); dismiss() }
        idle()
        assertEquals(listOf("show", "dismiss false -1"), host.calls)

        val dialog = payWith(R.id.pay_way_third_view)
        val started = shadowOf(game).nextStartedActivity
        // The query matches payPageId 7 and gameId 1001 from init, cid 5, the one-time token,
        // hdid, and the expand map's order id, item id and item name.
        assertEquals("https://pay-test.publisher.example/newpay?id=7&a=1&c=&m=13*6&lid=5&gameid=1001" +
            "&t=${ValreViaManager.getOpt()}&d=${ValreViaManager.hdid}&coid=o-1&iid=i-1&in=gem", started.getStringExtra("target_url"))
        assertTrue(ValreViaManager.getOpt().isNotEmpty())
        dialog.dismiss()
        idle()
        assertEquals("dismiss true 2", host.calls.last())
        // Once the sheet is dismissed, a click starts no activity.
        dialog.findViewById<View>(R.id.pay_way_third_view).performClick()
        assertNull(shadowOf(game).nextStartedActivity)
    }

    @Test
    fun countryComesFromTheUsersExtUnlessDebuggable() {
        val dialog = PayDialog(game, product, expand)
        // ext "x-vn-1" gives "VN" and "th" gives "". With debuggable set, "VN" comes back for "th"
        // as well.
        ValreViaManager.userInfo = GUserInfo(1, false, "hd", ext = "x-vn-1")
        assertEquals("VN", dialog.getCountryCode())
        ValreViaManager.userInfo = GUserInfo(1, false, "hd", ext = "th")
        assertEquals("", dialog.getCountryCode())
        ValreViaManager.debuggable = true
        assertEquals("VN", dialog.getCountryCode())
    }
}
