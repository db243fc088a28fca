package app.login.bind

import app.report.EventReporter
import android.view.View

/**
 * Only reports an event; the first terms span calls it on each tap.
 */
object UserAgreementClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventReporter.report("60079988", "bind_page_user_agreement_click")
    }
}
