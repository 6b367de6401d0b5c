/*
 * Shows a non-cancelable loading dialog with an animated indicator and changeable text, and closes
 * it by itself after a timeout. createDialog inflates the layout, builds the Dialog and starts a
 * java.util.Timer at once; showDialog only displays what createDialog built, and clearDialog
 * cancels both the dialog and the timer. The timeout counts from creation, not from showing: with
 * the default 6000 ms, a dialog shown 2 s after createDialog stays up about 4 s. On timeout
 * RemindTask runs loadingTimeout and then clearDialog on the Timer's own thread.
 */
package com.melrodor.aivp.dialog.loading

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.melrodor.aivp.R
import com.wang.avi.AVLoadingIndicatorView
import java.util.Timer
import java.util.TimerTask

class LoadDialog {

    var avi: AVLoadingIndicatorView? = null

    private var dialogText: TextView? = null

    private val TAG = javaClass.name

    private var mDialog: Dialog? = null

    private var mLayout: View? = null

    /**
     * Invoked on the Timer thread just before the dialog is cleared; when null, the timeout only
     * closes the dialog.
     */
    var loadingTimeout: (() -> Unit)? = null

    fun createDialog(context: Context, timeOut: Long = 6000L) {

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        mLayout = inflater.inflate(R.layout.item_loding_list, null, false)

        dialogText = mLayout!!.findViewById(R.id.dialogText)

        // Cancels any earlier dialog and its timer before new ones replace them.
        if (mDialog != null) clearDialog()

        mDialog = Dialog(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog).also {
            it.addContentView(mLayout!!, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            it.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.window!!.setBackgroundDrawableResource(R.color.color_main)
            avi = mLayout!!.findViewById(R.id.avi)
            avi!!.show()
            it.setContentView(mLayout!!)
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            timer = Timer().apply {
                this.schedule(
                    RemindTask(),
                    timeOut
                )
            }
        }
    }


    fun changeText(message: String) {
        dialogText?.text = message
    }

    fun showDialog(isShow: Boolean = true) {
        if (!isShow) return
        if (mDialog != null) {
            mDialog!!.show()
            avi!!.show()
        }
    }

    fun clearDialog() {
        if (mDialog != null) {
            mDialog?.cancel()
            mDialog = null
        }

        if (timer != null) {
            Log.i(TAG, "loading outTime end")
            timer?.cancel()
            timer = null
        }
    }

    /**
     * False while no dialog exists, including after clearDialog or a timeout.
     */
    val show: Boolean
        get() = if (mDialog != null) {
            mDialog!!.isShowing
        } else false

    private var timer: Timer? = null

    inner class RemindTask : TimerTask() {
        override fun run() {
            loadingTimeout?.invoke()
            clearDialog()
        }
    }
}
