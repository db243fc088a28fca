/*
 * Robolectric tests for account binding after a guest login. The constructor signs in as a guest
 * through LoginDialog, keeps the uid that login produced, clears the recorded calls and opens
 * BindAccountDialog. Each test therefore starts with a signed-in user on the bind choice page.
 * bindPhone drives the whole phone path: terms, number, code request, the countdown, then the
 * code, which a test may alter to force a failure. Results are checked through GameHost's recorded
 * callbacks and the stored user JSON.
 */
package example

import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.login.bind.BindAccountDialog
import app.login.bind.BindPhoneDialog
import com.valrevia.sdk.R
import com.valrevia.sdk.ValreViaManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyUserInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BindAccountTest {

    private val host = GameHost()
    private val uid: Long
    private val choice: BindAccountDialog

    init {
        // Guest login is enabled only with the terms box ticked; ExampleActivityTest shows it
        // disabled otherwise.
        host.loginDialog.findViewById<CheckBox>(R.id.terms_cb).isChecked = true
        host.loginDialog.findViewById<View>(R.id.guest_login_iv).performClick()
        uid = ValreViaManager.uid
        // Clearing drops the guest login's success entry, so the tests see only binding results.
        host.calls.clear()
        choice = BindAccountDialog(host.activity)
        choice.show()
    }

    /** Opens BindPhoneDialog from the choice, asks for a code for 912345678 and types [code] (or the sent one). */
    private fun bindPhone(code: ((String) -> String) = { it }): BindPhoneDialog {
        choice.findViewById<View>(R.id.bind_account_phone_iv).performClick()
        assertFalse(choice.isShowing)
        val dialog = ShadowDialog.getLatestDialog() as BindPhoneDialog
        val send = dialog.findViewById<Button>(R.id.bind_send_verify_code_bt)
        // Before a number is typed, send is disabled and the invalid-number hint is visible.
        assertFalse(send.isEnabled)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.bind_invalid_phone_number_tv).visibility)
        dialog.findViewById<CheckBox>(R.id.bind_terms_cb).isChecked = true
        dialog.findViewById<EditText>(R.id.bind_phone_number_et).setText("912345678")
        send.performClick()
        assertFalse(send.isEnabled)
        // Advancing the main looper by 61 s lets the send countdown finish, after which the button
        // reads "Resend".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("Resend", send.text.toString())
        // The dialog sends the typed 912345678 with 0084 in front, so the delivered code is looked
        // up in AuthService's log under 0084912345678.
        dialog.findViewById<EditText>(R.id.bind_verify_code_et).setText(code(host.smsCode("0084912345678")))
        dialog.findViewById<View>(R.id.bind_phone_login_bt).performClick()
        return dialog
    }

    @Test
    fun phoneBindingStoresThePhoneChannel() {
        val dialog = bindPhone()
        // Success reports operation 1, the PhoneNumber channel and the same uid the guest login
        // produced.
        assertEquals(listOf("success 1 PhoneNumber $uid"), host.calls)
        assertTrue(host.storedUser()!!.contains("\"channel\":\"PhoneNumber\""))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun wrongCodeFailsAndBackReturnsToTheChoice() {
        // Each digit is shifted by one with wraparound, so 4096 becomes 5107. The code keeps its
        // length but never matches.
        val dialog = bindPhone { sent -> sent.map { '0' + (it - '0' + 1) % 10 }.joinToString("") }
        assertTrue(host.calls.single().startsWith("failed 1 PhoneNumber "))
        assertTrue(dialog.isShowing)

        val termsText = dialog.findViewById<TextView>(R.id.bind_terms_tv)
        val text = termsText.text as Spanned
        // Span index 1 is the second clickable span in the terms text. The test expects it to
        // start the web activity with the register policy page in the target_url extra.
        text.getSpans(0, text.length, ClickableSpan::class.java)[1].onClick(termsText)
        assertEquals("https://www.publisher.example/a/license/register-policy-android.html",
            shadowOf(host.activity).nextStartedActivity.getStringExtra("target_url"))

        // Back closes the phone page and brings the bind choice page back as the latest dialog.
        dialog.findViewById<View>(R.id.bind_back_iv).performClick()
        assertFalse(dialog.isShowing)
        assertTrue((ShadowDialog.getLatestDialog() as BindAccountDialog).isShowing)
    }

    @Test
    fun thirdPartyBindBindsTheAccountToTheCurrentUid() {
        choice.findViewById<View>(R.id.bind_account_gp_iv).performClick()
        // With no Google account signed in, the bind fails at once with an empty requestId (hence
        // the two spaces), codeType NO_PROVIDER and resCode -1, and the choice page stays open.
        assertEquals("failed 1 google  ${ThirdParty.NO_PROVIDER} -1", host.calls.removeAt(0))
        assertTrue(choice.isShowing)

        // Signing a Facebook user in first makes that flow succeed, and onTPLSuccess then forwards
        // its token.
        ThirdParty.signedInUser = ThirdPartyUserInfo("fb-7", "fb-token", "", 0, Uri.EMPTY, "")
        choice.findViewById<View>(R.id.bind_account_fb_iv).performClick()
        assertEquals(listOf("success 1 facebook $uid"), host.calls)
        assertTrue(host.storedUser()!!.contains("\"channel\":\"facebook\""))
        assertFalse(choice.isShowing)
    }
}
