/*
 * Reports the same user-agreement click event as FirstTermsClickListener, through its own shared
 * companion instance.
 */
package app.login.bind

import app.report.EventReporter
import android.view.View

class SecondTermsClickListener : View.OnClickListener {

    companion object {

        val instance = SecondTermsClickListener()

    }

    override fun onClick(v: View?) {
        EventReporter.report("60079988", "login_page_user_agreement_click")
    }

}
