/*
 * Shows the privacy consent sentence with two tappable titles, each of which opens its URL through
 * an ACTION_VIEW intent. Agree runs sure and dismisses. The end button runs end but leaves the
 * dialog open, so the callback must close it or exit. The two nested span classes behave the same
 * and differ only in name.
 */
package com.melrodor.aivp.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseDialog
import e.c.a.o.a as ClickTracker

class PrivacyAgreementDialog(
    context: Context,
    val sure: () -> Unit,
    val end:()->Unit
) : BaseDialog(context) {
    override fun canclable(): Boolean {
        return false
    }

    override fun createView(): Int {
        return R.layout.dialog_privacy_agreement
    }

    override fun initView() {
        findViewById<TextView>(R.id.id_dialog_privacy_agree).setOnClickListener{
            ClickTracker.f(it)
            sure()
            dismiss()
        }
        findViewById<TextView>(R.id.id_dialog_privacy_end).setOnClickListener{
            ClickTracker.f(it)
            end()
        }
        val messsage = findViewById<TextView>(R.id.id_dialog_privacy_message)
        val agreement = SpannableString(
            "欢迎使用AI视频转换!我们非常重视您的隐私和个人信息保护。在您使用该软件之前,请认真阅读《用户协议》及《隐私政策》,您同意并接受全部条款后方可开始使用AI视频转换。"
        )
       // userAgreementSpan holds a PrivacyAgreementSpan and privacyPolicySpan holds a
       // UserAgreementSpan; the range each one gets, not its name, decides which title it covers.
       val userAgreementSpan =  PrivacyAgreementSpan(context,"http://www.appvendor.example/docs/aivp_100.html")
        val privacyPolicySpan =  UserAgreementSpan(context,"http://www.appvendor.example/docs/aivp_101.html")
        // The offsets are hard-coded character indices into the sentence above. The range 44 to 50
        // (end exclusive) covers the six characters of 《用户协议》, index 50 is 及, and 51 to 57 covers
        // 《隐私政策》. Any edit to the text before them means recounting.
        agreement.setSpan(
            userAgreementSpan,
            44,
            50,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        agreement.setSpan(
            privacyPolicySpan,
            51,
            57,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        messsage.text = agreement
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
        messsage.movementMethod = LinkMovementMethod.getInstance()
    }

    class PrivacyAgreementSpan(
        val context: Context,
        val url: String
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse(url)
            intent.data = uri
            context.startActivity(intent)
        }

        /**
         * Keeps the default link paint except for a fixed color and no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#D7D7D9")
            ds.isUnderlineText = false
        }
    }

    class UserAgreementSpan(
        val context: Context,
        val url: String
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse(url)
            intent.data = uri
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#D7D7D9")
            ds.isUnderlineText = false
        }
    }

}
