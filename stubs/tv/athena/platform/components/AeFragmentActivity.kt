// Stand-in for the app framework's base activity, which is not served here: a plain Activity.
package tv.athena.platform.components

import android.app.Activity

open class AeFragmentActivity : Activity()
