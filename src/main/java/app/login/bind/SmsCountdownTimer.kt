package app.login.bind

import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import com.valrevia.sdk.R

/**
 * The login page's send countdown: the button stays disabled and shows the seconds left, then is
 * enabled again (when a number is there) with the resend text.
 */
class SmsCountdownTimer(
    private val loginDialog: LoginDialog,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).let {
            // Resend is allowed again only if a phone number is still in the field.
            it.isEnabled = loginDialog.findViewById<EditText>(R.id.phone_number_et).text.toString().isNotEmpty()
            it.text = loginDialog.activity.getString(R.string.send_verify_code_bt_resend_text)
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).let {
            it.isEnabled = false
            // Whole seconds, rounded down: 59_400 ms left shows 59. The button stays disabled on
            // every tick.
            it.text = loginDialog.activity.getString(R.string.send_verify_code_bt_waiting_text, millisUntilFinished / 1000)
        }
    }
}
