/*
 * Reports an event each time the phone number field gains focus.
 */
package app.login.bind

import app.report.EventReporter
import android.view.View

object PhoneFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            EventReporter.report("60079988", "mobile_bind_input_click")
        }
    }

}
