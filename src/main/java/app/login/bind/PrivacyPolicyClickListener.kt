/*
 * Reports a click event; the second terms span calls it on each tap.
 */
package app.login.bind

import app.report.EventReporter
import android.view.View

object PrivacyPolicyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventReporter.report("60079988", "bind_page_user_agreement_click")
    }
}
