/*
 * Reports an event each time the verification code field gains focus.
 */
package app.login.bind

import app.report.EventReporter
import android.view.View

object VerifyCodeFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            EventReporter.report("60079988", "mobile_bind_security_code_input_click")
        }
    }

}
