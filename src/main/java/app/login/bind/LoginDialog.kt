/*
 * Shows a login dialog with Facebook, Google, guest and SMS-code sign-in, all gated by a terms
 * checkbox whose two quoted phrases open web pages. Construction inflates the layout, wires every
 * view listener and registers the dialog as the third-party listener, so social sign-in results
 * return through onTPLSuccess, onTPLFailed and onCancel. A success there goes to thirdLogin, which
 * trades the provider credential with the auth service and, once that succeeds, sets the login
 * flag, saves and reports the user and finishes the host activity. The SMS path keeps the prefixed
 * number in phoneNumber when a code is requested and reuses it when logging in with a
 * four-character code.
 */
package app.login.bind

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import com.valrevia.sdk.bean.GUserInfo
import com.valrevia.sdk.web.WebViewActivity
import com.yy.platform.loginlite.IThirdLoginCallback
import com.yy.platform.loginlite.ThirdInfo

import app.BaseDialog
import app.report.EventReporter
import app.holder.LogHolder
import app.holder.LoginCallbacks

import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo

/**
 * The host activity launches the third-party flows and web pages, and thirdLogin finishes it after
 * a successful social login.
 */
class LoginDialog(val activity: AeFragmentActivity) : BaseDialog(activity), IThirdPartyListener {

    /**
     * Holds the full prefixed number captured when a code was last requested, so smsLogin uses the
     * number the code went to even if the field was edited since; it stays empty until the first
     * send.
     */
    var phoneNumber: String = ""

    /**
     * The layout must be set before initViews, because every findViewById there reads views from
     * it.
     */
    init {
        setContentView(R.layout.layout_login)
        initViews()
        // Registers this dialog for social sign-in results, which come back to onCancel,
        // onTPLFailed and onTPLSuccess.
        ThirdParty.setEventListener(this)
        EventReporter.report("60079988", "login_page_show")
    }

    private fun openWebPage(dialog: LoginDialog, target: String) {
        // The address goes in the target_url extra, and the web view activity is started from the
        // dialog's host activity.
        val intent = Intent(dialog.activity, WebViewActivity::class.java)
        intent.putExtra("target_url", target)
        dialog.activity.startActivity(intent)
    }

    /**
     * 第三方登录事件回调
     */

    override fun onCancel(product: ThirdPartyProduct) {
        LogHolder.i("LoginDialog", "onCancel:$product")
        // The flow ends here before thirdLogin runs, so the provider key is sent with a fixed 0.
        LoginCallbacks.callback.onLoginCanceled(product.key, 0)
    }

    override fun onTPLFailed(
        product: ThirdPartyProduct,
        result: ThirdPartyFailResult,
        throwable: Throwable
    ) {
        LogHolder.i("LoginDialog", "onTPLFailed:$product, result:$result, throwable:$throwable")
        // No auth request was made, so the request id slot is an empty string; the provider's fail
        // type, code and description fill the rest.
        LoginCallbacks.callback.onLoginFailed(
            0, product.key, "",
            result.failType.type, result.resultCode, result.description
        )
    }

    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        LogHolder.i("LoginDialog", "onTPLSuccess:$product, userInfo:$userInfo")
        // Hands the provider credential to thirdLogin, which does the server-side login.
        thirdLogin(product.key, userInfo)
    }

    fun initViews() {
        findViewById<ImageView>(R.id.fb_login_iv).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                LogHolder.i("LoginDialog", "perform facebook login")
                // Logs out any current session before starting the provider flow; the result
                // arrives through the listener registered in init.
                ValreViaManager.logout()
                ThirdParty.thirdParty(activity, ThirdPartyProduct.FACEBOOK)
                EventReporter.report("60079988", "fb_login_click")
            }
        })
        findViewById<ImageView>(R.id.gp_login_iv).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                LogHolder.i("LoginDialog", "perform google login")
                ValreViaManager.logout()
                ThirdParty.thirdParty(activity, ThirdPartyProduct.GOOGLE)
                EventReporter.report("60079988", "gp_login_click")
            }
        })
        // Guest sign-in is handled by GuestLoginListener, which gets this dialog.
        findViewById<ImageView>(R.id.guest_login_iv).setOnClickListener(GuestLoginListener(this))

        findViewById<EditText>(R.id.phone_number_et).setOnFocusChangeListener(PhoneFocusListener)
        findViewById<EditText>(R.id.phone_number_et).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any non-empty text hides the invalid-number tip and enables the send button;
            // clearing the field shows the tip and disables it again.
            override fun afterTextChanged(s: Editable?) {
                if(s != null && s.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.invalid_phone_number_tv).visibility = View.INVISIBLE
                    findViewById<Button>(R.id.send_verify_code_bt).isEnabled = true
                    EventReporter.report("60079988", "send_button_show")
                } else {
                    findViewById<TextView>(R.id.invalid_phone_number_tv).visibility = View.VISIBLE
                    findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false
                }
            }
        })

        findViewById<Button>(R.id.send_verify_code_bt).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(findViewById<CheckBox>(R.id.terms_cb).isChecked) {
                    // Joins the country-code constant (the test one when the SDK is debuggable) to
                    // the typed digits, e.g. prefix P with 912345678 gives P912345678.
                    val currentPhoneNumber = (if (ValreViaManager.debuggable) Constants.VIETNAM_COUNTRY_CODE_TEST else Constants.VIETNAM_COUNTRY_CODE) + findViewById<EditText>(R.id.phone_number_et).text.toString()
                    LogHolder.i("LoginDialog", "currentPhoneNumber = $currentPhoneNumber")
                    phoneNumber = currentPhoneNumber
                    LogHolder.i("LoginDialog", "getSms currentPhoneNumber:$phoneNumber")
                    ValreViaManager.auth?.getSms(currentPhoneNumber, "0", "4", "", SmsCodeCallback())
                    // The send button is disabled at once and a countdown of 60000 ms ticking
                    // every 1000 ms is started, giving 60 ticks.
                    findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false
                    SmsCountdownTimer(this@LoginDialog, 1000L * 60, 1000L).start()
                } else {
                    LogHolder.i("LoginDialog", "send_verify_code_bt clicked but terms_cb not selected")
                }
                // Which event is sent depends on the button's text at click time, and it is sent
                // even when the terms box is unticked.
                if (findViewById<Button>(R.id.send_verify_code_bt).text == activity.getString(R.string.send_verify_code_bt_resend_text)) {
                    EventReporter.report("60079988", "resend_button_click")
                } else {
                    EventReporter.report("60079988", "send_button_click")
                }
            }
        })

        findViewById<EditText>(R.id.verify_code_et).setOnFocusChangeListener(VerifyCodeFocusListener)
        findViewById<EditText>(R.id.verify_code_et).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Only exactly four characters enable login: "123" and "12345" leave it disabled,
                // "1234" enables it.
                if(s.toString().length == 4) {
                    findViewById<Button>(R.id.phone_login_bt).isEnabled = true
                    EventReporter.report("60079988", "entry_button_show")
                } else {
                    findViewById<Button>(R.id.phone_login_bt).isEnabled = false
                }
            }
        })

        findViewById<Button>(R.id.phone_login_bt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(findViewById<CheckBox>(R.id.terms_cb).isChecked) {
                    // As with the social buttons, any current session is logged out first.
                    ValreViaManager.logout()
                    val smsCode: String = findViewById<EditText>(R.id.verify_code_et).text.toString()
                    LogHolder.i("LoginDialog", "smsLogin")
                    // Uses the stored phoneNumber rather than the current field text; the result
                    // goes to SmsLoginCallback with this dialog.
                    ValreViaManager.auth?.smsLogin(phoneNumber, smsCode, "", SmsLoginCallback(this@LoginDialog))
                } else {
                    LogHolder.i("LoginDialog", "phone_login_bt clicked but terms_cb not selected")
                }
                // Reported on every click, whether or not the terms box is ticked.
                EventReporter.report("60079988", "entry_button_click")
            }
        })
        findViewById<CheckBox>(R.id.terms_cb).setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Disabled image views don't perform clicks, so unticking the box blocks all three
                // sign-in buttons; the tip shows only while it is unticked.
                findViewById<ImageView>(R.id.fb_login_iv).isEnabled = isChecked
                findViewById<ImageView>(R.id.gp_login_iv).isEnabled = isChecked
                findViewById<ImageView>(R.id.guest_login_iv).isEnabled = isChecked
                if(isChecked) {
                    findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.VISIBLE
                }
            }
        })
        // ImageView ignores android:enabled: these start disabled here, as the terms box starts unticked.
        for (id in intArrayOf(R.id.fb_login_iv, R.id.gp_login_iv, R.id.guest_login_iv)) findViewById<ImageView>(id).isEnabled = false
        setupTermsText()
    }

    /**
     * Builds the terms text with two clickable, coloured ranges, each running from one double
     * quote through the next. For `Agree to "A" and "B"` the first range is 9 to 12 and the second
     * 17 to 20, both quotes included.
     */
    fun setupTermsText() {
        val ssb = SpannableStringBuilder()
        val terms = activity.getString(R.string.terms_tv_text)
        ssb.append(terms)
        val firstStart = terms.indexOf("\"")
        // The +1 makes the end exclusive bound fall just past the closing quote.
        val firstEnd = terms.indexOf("\"", firstStart + 1) + 1
        val firstColorSpan = ForegroundColorSpan(Color.parseColor("#527096"))
        ssb.setSpan(object: ClickableSpan() {
            override fun onClick(view: View) {
                FirstTermsClickListener.instance.onClick(view)
                openWebPage(this@LoginDialog, "https://www.gamestudio.example/a/game-license/register-user-android.html")
            }
        }, firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ssb.setSpan(firstColorSpan, firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // The search starts at firstEnd so the second pair can't reuse the first pair's quotes.
        val secondStart = terms.indexOf("\"", firstEnd)
        val secondEnd = terms.indexOf("\"", secondStart + 1) + 1
        val secondColorSpan = ForegroundColorSpan(Color.parseColor("#527096"))
        ssb.setSpan(object: ClickableSpan() {
            override fun onClick(view: View) {
                SecondTermsClickListener.instance.onClick(view)
                openWebPage(this@LoginDialog, "https://www.gamestudio.example/a/game-license/register-policy-android.html")
            }
        }, secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ssb.setSpan(secondColorSpan, secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // A transparent highlight stops the link from showing a tint when tapped.
        findViewById<TextView>(R.id.terms_tv).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.terms_tv).text = ssb
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        findViewById<TextView>(R.id.terms_tv).movementMethod = LinkMovementMethod.getInstance()
    }

    fun thirdLogin(productKey: String, thirdUserInfo: ThirdPartyUserInfo) {
        val token: String
        val openId: String
        val loginType: Int
        val ext1 = ""
        val ext2 = ""
        // Facebook and any other provider send the token with login type 1; Google sends the code
        // instead of a token, with login type 0.
        if (productKey == ThirdPartyProduct.FACEBOOK.key) {
            token = thirdUserInfo.token
            openId = thirdUserInfo.openId
            loginType = 1 //facebook的登录类型为1
        } else if (productKey == ThirdPartyProduct.GOOGLE.key) {
            token = thirdUserInfo.code
            openId = thirdUserInfo.openId
            loginType = 0 //google play的登录类型为0
        } else {
            token = thirdUserInfo.token
            openId = thirdUserInfo.openId
            loginType = 1
        }
        // With the safe call, a null auth means no request and no callback, so the dialog just
        // stays open.
        ValreViaManager.auth?.thirdLogin(
            productKey,
            token,
            loginType,
            openId,
            ext1,
            ext2,
            object : IThirdLoginCallback {
                override fun onSuccess(requestId: Int, thirdInfo: ThirdInfo?) {
                    LogHolder.i("LoginDialog", "$productKey loginToUdb success requestId:$requestId, thirdInfo:$thirdInfo")
                    // When thirdInfo is null nothing in this block runs: no login flag, no success
                    // callback, and the activity is not finished.
                    thirdInfo?.apply {
                        val userInfo = GUserInfo(
                            mUid,
                            mIsNewUser,
                            mChannel,
                            mThirdInfo,
                            ts = mTS,
                            ext = mExt
                        )
                        // The login flag and saved user are set before the success callback, and
                        // the activity is finished last.
                        ValreViaManager.setLogin(true)
                        saveUserInfo(userInfo)
                        LoginCallbacks.callback.onLoginSuccess(0, userInfo)
                        activity.finish()
                    }
                }

                override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
                    LogHolder.i("LoginDialog", "$productKey loginToUdb failed requestId:$requestId, codeType:$codeType, resCode:$resCode, resDesc:$resDesc")
                    // Unlike a provider failure, this path has a real request id, passed as a
                    // string with the server's code type, code and description.
                    LoginCallbacks.callback.onLoginFailed(
                        0,
                        productKey,
                        requestId.toString(),
                        codeType,
                        resCode,
                        resDesc
                    )
                }
            })
    }

    /**
     * Shows the focused background while the phone field has focus and reports only on gaining
     * focus; it holds no state, so one object serves.
     */
    internal object PhoneFocusListener: View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if(hasFocus) {
                // v is asserted non-null, so a null view would throw here.
                v!!.background = v.context.getDrawable(R.drawable.dialog_login_et_in_focus_bg)
                EventReporter.report("60079988", "mobile_number_input_click")
            } else {
                v!!.background = v.context.getDrawable(R.drawable.dialog_login_et_bg)
            }
        }

    }

    /**
     * Same background swap for the code field, with its own focus event.
     */
    internal object VerifyCodeFocusListener: View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if(hasFocus) {
                v!!.background = v.context.getDrawable(R.drawable.dialog_login_et_in_focus_bg)
                EventReporter.report("60079988", "security_code_input_click")
            } else {
                v!!.background = v.context.getDrawable(R.drawable.dialog_login_et_bg)
            }
        }

    }

}
