/*
 * Tests phone login on LoginDialog from end to end. A valid number enables send, but no code goes
 * out until the terms box is ticked. Once a code is sent, the button counts down one second at a
 * time and offers a resend after the wait. The delivered code logs the user in with operation 0,
 * stores the user and finishes the game activity. A wrong code reports a failure and leaves the
 * page open. Button events are checked through GameHost's events list.
 */
package example

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.valrevia.sdk.R
import com.valrevia.sdk.ValreViaManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {

    private val host = GameHost()
    private val dialog = host.loginDialog
    private val send = dialog.findViewById<Button>(R.id.send_verify_code_bt)
    private val login = dialog.findViewById<Button>(R.id.phone_login_bt)

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun sendCountDownAndLogInWithTheDeliveredCode() {
        dialog.findViewById<EditText>(R.id.phone_number_et).setText("912345678")
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.invalid_phone_number_tv).visibility)
        assertTrue(send.isEnabled)
        send.performClick()
        // The first tap sends nothing because the terms box is unticked, so the log holds no SMS
        // for 0084912345678.
        assertTrue(ShadowLog.getLogsForTag("AuthService").none { it.msg.contains("0084912345678") })

        dialog.findViewById<CheckBox>(R.id.terms_cb).isChecked = true
        send.performClick()
        val code = host.smsCode("0084912345678")
        assertFalse(send.isEnabled)
        idle(1)
        // After 1 s, the button shows the seconds left: "59 s".
        assertEquals("59 s", send.text.toString())
        idle(60)
        assertTrue(send.isEnabled)
        assertEquals("Resend", send.text.toString())

        dialog.findViewById<EditText>(R.id.verify_code_et).setText(code)
        assertTrue(login.isEnabled)
        login.performClick()
        // The uid comes from the login service, so it is read after login instead of being fixed.
        val uid = ValreViaManager.uid
        assertEquals(listOf("success 0 PhoneNumber $uid"), host.calls)
        assertEquals("PhoneNumber", ValreViaManager.userInfo!!.channel)
        assertTrue(host.storedUser()!!.contains("\"uid\":$uid"))
        assertTrue(host.activity.isFinishing)

        send.performClick()
        // Both send taps are reported, including the one that sent nothing, then entry, then the
        // resend tapped after login.
        assertEquals(listOf("send_button_click", "send_button_click", "entry_button_click", "resend_button_click"),
            host.events.filter { it.endsWith("_click") && !it.contains("input") })
        assertTrue(host.events.contains("entry_result {status=1}"))
    }

    @Test
    fun wrongCodeFailsAndThePageStays() {
        val phone = dialog.findViewById<EditText>(R.id.phone_number_et)
        // Typing and then clearing the field shows the invalid-number hint, and the empty field
        // keeps send disabled.
        phone.setText("9")
        phone.setText("")
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.invalid_phone_number_tv).visibility)
        assertFalse(send.isEnabled)

        phone.setText("912345678")
        dialog.findViewById<CheckBox>(R.id.terms_cb).isChecked = true
        send.performClick()
        val wrong = host.smsCode("0084912345678").map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        val codeField = dialog.findViewById<EditText>(R.id.verify_code_et)
        // A three-digit code keeps login disabled; the full wrong code then enables it.
        codeField.setText(wrong.take(3))
        assertFalse(login.isEnabled)
        codeField.setText(wrong)
        login.performClick()
        assertTrue(host.calls.single().startsWith("failed 0 PhoneNumber "))
        assertTrue(dialog.isShowing)
        assertFalse(host.activity.isFinishing)
        assertTrue(host.events.contains("entry_result {status=0}"))
    }
}
