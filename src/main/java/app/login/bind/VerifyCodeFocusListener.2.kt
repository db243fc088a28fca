package app.login.bind

import app.report.EventReporter
import android.view.View

class VerifyCodeFocusListener : View.OnFocusChangeListener {

    companion object {

        val instance = VerifyCodeFocusListener()

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining focus reports; losing focus is ignored.
        if (hasFocus) {
            EventReporter.report("60079988", "security_code_input_click")
        }
    }

}
