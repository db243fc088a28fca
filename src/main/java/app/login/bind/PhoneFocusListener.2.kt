package app.login.bind

import app.report.EventReporter
import android.view.View

class PhoneFocusListener : View.OnFocusChangeListener {

    companion object {

        val instance = PhoneFocusListener()

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Reports only when focus is gained; losing focus sends nothing.
        if (hasFocus) {
            EventReporter.report("60079988", "mobile_number_input_click")
        }
    }

}
