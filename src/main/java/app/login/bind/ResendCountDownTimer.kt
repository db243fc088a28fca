/*
 * Counts down and drives the dialog's send button. Each tick keeps the button disabled and shows
 * the seconds left. When the count finishes, the button takes the resend label and is re-enabled
 * only if the phone number field has text.
 */
package app.login.bind

import app.report.EventReporter
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import com.valrevia.sdk.R

class ResendCountDownTimer (
        private val dialog: BindPhoneDialog,
        millisInFuture: Long,
        countDownInterval: Long
): CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        dialog.findViewById<Button>(R.id.bind_send_verify_code_bt).let {
            it.isEnabled = dialog.findViewById<EditText>(R.id.bind_phone_number_et).text.toString().isNotEmpty()
            it.text = dialog.activity.getString(R.string.send_verify_code_bt_resend_text)
            EventReporter.report("60079988", "mobile_bind_resend_show")
        }
    }

    /**
     * Integer division truncates, so 59400 ms left shows 59.
     */
    override fun onTick(millisUntilFinished: Long) {
        dialog.findViewById<Button>(R.id.bind_send_verify_code_bt).let {
            it.isEnabled = false
            it.text = dialog.activity.getString(R.string.send_verify_code_bt_waiting_text, millisUntilFinished/1000)
        }
    }

}
