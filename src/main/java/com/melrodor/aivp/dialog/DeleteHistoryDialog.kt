/*
 * Asks the user to confirm deleting history. The sure button runs the sure callback and then
 * dismisses; the end button dismisses without any callback, so the caller only hears about a
 * confirmation.
 */
package com.melrodor.aivp.dialog

import android.content.Context
import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseDialog
import e.c.a.o.a as ClickTracker

class DeleteHistoryDialog(
    context: Context,
    val sure:()->Unit
) : BaseDialog(context) {

    override fun canclable(): Boolean {
        return true
    }

    override fun createView(): Int {
        return R.layout.dialog_delete_tips
    }

    override fun initView() {
      val endBt =  findViewById<TextView>(R.id.id_dialog_delete_tips_end)
      val sureBt = findViewById<TextView>(R.id.id_dialog_delete_tips_sure)

        endBt.setOnClickListener{
            ClickTracker.f(it)
            dismiss()
        }
        sureBt.setOnClickListener{
            ClickTracker.f(it)
            sure()
           dismiss()
        }
    }
}
