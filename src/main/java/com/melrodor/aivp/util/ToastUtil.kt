/*
 * Shows short messages through one shared Toast whose custom view is inflated once and resized for
 * each message. init must run with the Application before any message is shown, because innerToast
 * reads toastRoot with !!. The two ishowToast extensions drop null receivers and pass text and
 * gravity to innerToast.
 */
package com.melrodor.aivp.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.melrodor.aivp.R

@SuppressLint("StaticFieldLeak")
object ToastUtil {

    private var context: Context? = null

    private var toast: Toast? = null

    /**
     * Inflated once in init and reused for every toast, so each message rewrites the same text
     * view.
     */
    private var toastRoot: View? = null

    fun init(context: Application) {
        ToastUtil.context = context
        toast = Toast(context)
        toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view, null)
    }

    fun innerToast(message: String, direction: Int) {
        runOnMainUi {
            val toastTv = toastRoot!!.findViewById<TextView>(R.id.tv_toast_info)
            toastTv.text = message
            toast?.let {
                // UNSPECIFIED specs give the text's natural width, so the width set below follows
                // the message length rather than the previous layout width.
                toastTv.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                var width = toastTv.measuredWidth
                // Widens the view by the value DensityUtil.dip2px returns for 40f, leaving room
                // around the text.
                width += DensityUtil.dip2px(context, 40f)
                toastTv.layoutParams.width = width
                it.view = toastRoot
                // Offsets are zero, so the toast is placed only by direction, which is CENTER when
                // the extensions get no argument.
                it.setGravity(direction, 0, 0)
                it.show()
            }
        }
    }
}

fun <T : Number> T?.ishowToast(direction: Int = Gravity.CENTER) {
    if (this == null) return
    // Numbers are shown through toString, e.g. 3.5 appears as "3.5".
    ToastUtil.innerToast(toString(), direction)
}

fun String?.ishowToast(direction: Int = Gravity.CENTER) {
    if (this == null) return
    ToastUtil.innerToast(this, direction)
}
