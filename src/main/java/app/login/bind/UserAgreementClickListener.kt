package app.login.bind

import app.report.EventReporter
import android.view.View

/**
 * Only reports an event; it is installed on the terms text view from the first span's click.
 */
object UserAgreementClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventReporter.report("60079988", "bind_page_user_agreement_click")
    }
}
