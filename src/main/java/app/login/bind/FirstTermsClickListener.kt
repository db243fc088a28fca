/*
 * Reports a user-agreement click event whenever a bound view is tapped, through one shared
 * companion instance.
 */
package app.login.bind

import app.report.EventReporter
import android.view.View

class FirstTermsClickListener : View.OnClickListener {

    companion object {

        val instance = FirstTermsClickListener()

    }

    override fun onClick(v: View?) {
        EventReporter.report("60079988", "login_page_user_agreement_click")
    }

}
