package example

import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.valrevia.sdk.R
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyUserInfo

@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own host and dialog,
     * while objects such as ThirdParty and ValreViaManager keep their state across tests.
     */
    private val host = GameHost()
    private val dialog = host.loginDialog
    private val terms = dialog.findViewById<CheckBox>(R.id.terms_cb)
    private val fb = dialog.findViewById<View>(R.id.fb_login_iv)
    private val gp = dialog.findViewById<View>(R.id.gp_login_iv)

    /**
     * Only openId, token and code vary; the name is blank, the gender 0 and the photo Uri.EMPTY.
     */
    private fun user(openId: String, token: String, code: String) = ThirdPartyUserInfo(openId, token, "", 0, Uri.EMPTY, code)

    @Test
    fun thirdPartyLoginFollowsTermsBoxAndSendsTheProvidersToken() {
        terms.isChecked = true
        assertTrue(fb.isEnabled && gp.isEnabled)
        fb.performClick()
        assertEquals("failed 0 facebook  ${ThirdParty.NO_PROVIDER} -1", host.calls.removeAt(0))

        // Each sign-in clears signedInUser, so every click needs its own user. Both users carry an
        // empty token, yet facebook is expected to fail and google to succeed, so the test pins
        // which field of the reported user each provider's login sends on.
        ThirdParty.signedInUser = user("fb-1", "", "fb-code")
        fb.performClick()
        assertTrue(host.calls.removeAt(0).startsWith("failed 0 facebook "))
        // A failed login keeps the activity open; only the successful google login below finishes
        // it.
        assertFalse(host.activity.isFinishing)

        ThirdParty.signedInUser = user("g-1", "", "g-code")
        gp.performClick()
        // Only the google result remains in calls, because the two earlier entries were removed.
        assertEquals(listOf("success 0 google ${ValreViaManager.uid}"), host.calls)
        assertEquals("google", ValreViaManager.userInfo!!.channel)
        assertTrue(host.storedUser()!!.contains("\"channel\":\"google\""))
        assertTrue(host.activity.isFinishing)

        terms.isChecked = false
        // Unchecking the terms box disables all three login buttons, guest included.
        assertFalse(fb.isEnabled || gp.isEnabled || dialog.findViewById<View>(R.id.guest_login_iv).isEnabled)
    }

    @Test
    fun guestLogsInWithTheDeviceId() {
        terms.isChecked = true
        dialog.findViewById<View>(R.id.guest_login_iv).performClick()
        assertEquals(listOf("success 0 hd ${ValreViaManager.uid}"), host.calls)
        assertTrue(host.storedUser()!!.contains("\"thirdInfo\":\"${ValreViaManager.hdid}\""))
        assertTrue(host.events.contains("guest_login_click"))
    }

    @Test
    fun termsLinksOpenTheirPagesAndFieldsReportFocus() {
        val termsText = dialog.findViewById<TextView>(R.id.terms_tv)
        val text = termsText.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Exactly two clickable spans, in this order, each covering a quoted title.
        assertEquals(listOf("\"User Agreement\"", "\"Privacy Policy\""),
            links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        links[0].onClick(termsText)
        // nextStartedActivity removes the intent it returns, so the next call below yields the
        // page started by the second link.
        val first = shadowOf(host.activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, first.component!!.className)
        assertEquals("https://www.gamestudio.example/a/game-license/register-user-android.html", first.getStringExtra("target_url"))
        links[1].onClick(termsText)
        assertEquals("https://www.gamestudio.example/a/game-license/register-policy-android.html",
            shadowOf(host.activity).nextStartedActivity.getStringExtra("target_url"))
        assertTrue(host.events.contains("login_page_user_agreement_click"))

        val phone = dialog.findViewById<View>(R.id.phone_number_et)
        val code = dialog.findViewById<View>(R.id.verify_code_et)
        code.requestFocus()
        // The focused field uses the in-focus drawable, and the other field keeps the plain one.
        assertEquals(R.drawable.dialog_login_et_in_focus_bg, shadowOf(code.background).createdFromResId)
        assertEquals(R.drawable.dialog_login_et_bg, shadowOf(phone.background).createdFromResId)
        phone.requestFocus()
        // Input events are logged in focus order: the code field first, then the phone field.
        assertEquals(listOf("security_code_input_click", "mobile_number_input_click"), host.events.filter { it.contains("input") })
    }
}
