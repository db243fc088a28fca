/*
 * Binds a phone number to the current account in two steps: request an SMS code, then submit that
 * code. Typing a number enables the send button. A send click with the terms box checked prefixes
 * the country code, stores the result in phoneNumber, requests the SMS and starts a 60-second
 * ResendCountDownTimer, which takes over the send button's label and enabled state. Entering
 * exactly four code characters enables the bind button, which submits the stored phoneNumber with
 * the code to SmsBindCallback. The terms text gets two clickable quoted segments, each opening a
 * web page, and most interactions report an event.
 */
package app.login.bind

import app.BaseDialog
import app.holder.LogHolder
import app.report.EventReporter
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.valrevia.sdk.web.WebViewActivity
import tv.athena.platform.components.AeFragmentActivity

// 绑定手机Dialog
class BindPhoneDialog (
        val activity: AeFragmentActivity
) : BaseDialog(activity) {

    /**
     * Starts WebViewActivity from the dialog's activity and passes the page address under the
     * "target_url" extra; both terms spans call it after reporting their click event.
     */
    companion object {
        fun openWebPage(dialog: BindPhoneDialog, url: String) {
            val intent = Intent(dialog.activity, WebViewActivity::class.java)
            intent.putExtra("target_url", url)
            dialog.activity.startActivity(intent)
        }

    }

    /**
     * Written only by the send click and read by the bind click, so bind uses the number from the
     * last send, not the field's current text. It stays empty until a send happens with the terms
     * box checked.
     */
    private var phoneNumber = "" // 要绑定的手机号,含国际区号

    /**
     * The layout must be set before initViews, because every findViewById there needs the inflated
     * views.
     */
    init {
        setContentView(R.layout.layout_bind_phone)
        initViews()
    }

    private fun initViews() {
        // 返回
        findViewById<ImageView>(R.id.bind_back_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The dismiss listener is cleared first, so a listener registered on this dialog
                // does not run for a plain back navigation to BindAccountDialog.
                setOnDismissListener(null)
                dismiss()
                // 返回选择绑定方式Dialog
                BindAccountDialog(activity).show()
            }
        })

        // 手机号输入框
        findViewById<EditText>(R.id.bind_phone_number_et).setOnFocusChangeListener(PhoneFocusListener)
        // The only check is non-empty: any text, of any length or format, enables send. Because
        // afterTextChanged runs on every edit, the show event is reported once per keystroke that
        // leaves text in the field.
        findViewById<EditText>(R.id.bind_phone_number_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.bind_invalid_phone_number_tv).visibility = View.INVISIBLE
                    findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = true
                    EventReporter.report("60079988", "mobile_bind_send_show")
                } else {
                    findViewById<TextView>(R.id.bind_invalid_phone_number_tv).visibility = View.VISIBLE
                    findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = false
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        // 发送验证码
        findViewById<Button>(R.id.bind_send_verify_code_bt).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // When the box is unchecked, only a log line is written: no request, no disabling,
                // no countdown. The send or resend event below is still reported.
                if (findViewById<CheckBox>(R.id.bind_terms_cb).isChecked) {
                    // The debuggable flag picks the test or the live country code. For example,
                    // input 912345678 becomes that prefix followed by 912345678.
                    val prefix = if (ValreViaManager.debuggable) Constants.VIETNAM_COUNTRY_CODE_TEST else Constants.VIETNAM_COUNTRY_CODE
                    val currentPhoneNumber = prefix + findViewById<EditText>(R.id.bind_phone_number_et).text.toString()
                    LogHolder.i("BindPhoneDialog", "currentPhoneNumber = $currentPhoneNumber")
                    phoneNumber = currentPhoneNumber
                    LogHolder.i("BindPhoneDialog", "getSms currentPhoneNumber:$phoneNumber")
                    // 手机号前要加国家码
                    // If auth is null no request is made, yet the button is still disabled and the
                    // countdown still starts below.
                    ValreViaManager.auth?.getSms(currentPhoneNumber, "0", "4", "", SmsCodeCallback())

                    // The button is disabled at once, and the timer keeps it disabled for 60
                    // seconds (1000L * 60 ms, ticking every 1000 ms).
                    findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = false
                    ResendCountDownTimer(this@BindPhoneDialog, 1000L * 60, 1000).start()

                } else {
                    LogHolder.i("BindPhoneDialog", "send_verify_code_bt clicked but terms_cb not selected")
                }
                // The label matches the resend text only after a countdown has finished, because
                // ResendCountDownTimer.onFinish sets it. This separates resends from the first
                // send.
                if (findViewById<Button>(R.id.bind_send_verify_code_bt).text == activity.getString(R.string.send_verify_code_bt_resend_text)) {
                    EventReporter.report("60079988", "mobile_bind_resend_click")
                } else {
                    EventReporter.report("60079988", "mobile_bind_send_click")
                }

            }
        })


        // 验证码输入框
        findViewById<EditText>(R.id.bind_verify_code_et).setOnFocusChangeListener(VerifyCodeFocusListener)
        findViewById<EditText>(R.id.bind_verify_code_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The rule is exactly four characters, with no digit check: three or five
                // characters disable the bind button again.
                val isLengthFour = s.toString().length == 4
                findViewById<Button>(R.id.bind_phone_login_bt).isEnabled = isLengthFour
                if (isLengthFour) {
                    EventReporter.report("60079988", "bind_button_show")
                }
            }
        })

        // 绑定按钮
        findViewById<Button>(R.id.bind_phone_login_bt).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Needs the terms box checked, like the send click. The bind uses the stored
                // phoneNumber and the current uid, and the click event is reported either way.
                if (findViewById<CheckBox>(R.id.bind_terms_cb).isChecked) {
                    val verifyCode = findViewById<EditText>(R.id.bind_verify_code_et).text.toString()
                    ValreViaManager.auth?.bindMobilePhone(phoneNumber, ValreViaManager.uid, verifyCode, SmsBindCallback(this@BindPhoneDialog))
                } else {
                    LogHolder.i("BindPhoneDialog", "phone_login_bt clicked but terms_cb not selected")
                }
                EventReporter.report("60079988", "bind_button_click")
            }
        })

        // 服务协议 Check Box
        findViewById<CheckBox>(R.id.bind_terms_cb).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.VISIBLE
                }
            }
        })


        // 服务协议 TextView
        initTermsText()
    }

    /**
     * Uses the quote characters in the string resource to place two link spans: the first span
     * covers the first pair of quotes, the second span the next pair.
     */
    private fun initTermsText() {

        val spannableString = SpannableStringBuilder()

        val text = activity.getString(R.string.terms_tv_text)
        spannableString.append(text)

        // Both quotes fall inside the span. In A "B" C "D", start is 2 and end is 4 + 1 = 5, so
        // the span covers "B".
        val start = text.indexOf("\"", 0)
        val end = text.indexOf("\"", start + 1) + 1



        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementClickListener.onClick(widget)
                openWebPage(this@BindPhoneDialog, "https://www.publisher.example/a/license/register-user-android.html")
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        val colorSpan = ForegroundColorSpan(Color.parseColor("#527096"))
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // The search begins at end, just past the first closing quote. In the same example, start2
        // is 8 and end2 is 10 + 1 = 11, so the span covers "D".
        val start2 = text.indexOf("\"", end)
        val end2 = text.indexOf("\"", start2 + 1) + 1
        val colorSpan2 = ForegroundColorSpan(Color.parseColor("#527096"))

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyPolicyClickListener.onClick(widget)
                openWebPage(this@BindPhoneDialog, "https://www.publisher.example/a/license/register-policy-android.html")
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(colorSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        //去除点击效果
        findViewById<TextView>(R.id.bind_terms_tv).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.bind_terms_tv).text = spannableString
        // LinkMovementMethod is needed for the ClickableSpan objects to receive taps on the
        // TextView.
        findViewById<TextView>(R.id.bind_terms_tv).movementMethod = LinkMovementMethod.getInstance()
    }


}
