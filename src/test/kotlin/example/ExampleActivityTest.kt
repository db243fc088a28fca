/*
 * Checks the first screen. Launching ExampleActivity must leave LoginDialog showing with send,
 * phone login, terms box and the social and guest buttons all off, the terms hint visible, and the
 * terms sentence rendered as plain text.
 */
package example

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.login.bind.LoginDialog
import com.valrevia.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ExampleActivityTest {

    @Test
    fun exampleStartsOnTheLoginPage() {
        // setup() runs onCreate, which shows LoginDialog, so it is the latest dialog.
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog() as LoginDialog
        assertTrue(dialog.isShowing)
        assertFalse(dialog.findViewById<View>(R.id.send_verify_code_bt).isEnabled)
        assertFalse(dialog.findViewById<View>(R.id.phone_login_bt).isEnabled)
        assertFalse(dialog.findViewById<CheckBox>(R.id.terms_cb).isChecked)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.terms_cb_not_check_tip_tv).visibility)
        // Facebook, Google and guest login all stay disabled until the terms box is ticked.
        for (id in listOf(R.id.fb_login_iv, R.id.gp_login_iv, R.id.guest_login_iv)) {
            assertFalse(dialog.findViewById<View>(id).isEnabled)
        }
        assertEquals("I have read and agree to the \"User Agreement\" and the \"Privacy Policy\"",
            dialog.findViewById<TextView>(R.id.terms_tv).text.toString())
    }
}
