/*
 * Builds a two-button dialog whose message, button labels and title visibility come from the
 * constructor. Each button runs its own callback first and then dismisses, so the callbacks run
 * while the dialog is still showing.
 */
package com.melrodor.aivp.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseDialog
import e.c.a.o.a as ClickTracker

/**
 * 双选弹窗
 * */
class DoubleSelectDialog(
    context: Context,
    val title:String,
    val _titleShow:Boolean = true,
    val endText:String = "",
    val sureText:String = "",
    val endBt:()->Unit,
    val sureBt:()->Unit
) : BaseDialog(context) {

    override fun canclable(): Boolean {
        return true
    }

    override fun createView(): Int {
        return R.layout.dialog_double_sel
    }

    override fun initView() {
        val message = findViewById<TextView>(R.id.id_dialog_double_message)
        val _title = findViewById<TextView>(R.id.id_dialog_double_title)
        val sure = findViewById<TextView>(R.id.id_dialog_double_sure)
        val end = findViewById<TextView>(R.id.id_dialog_double_end)
        if (!_titleShow)_title.visibility = View.GONE
        // The title parameter fills the message view; the title view keeps its layout text and is
        // only hidden when _titleShow is false.
        message.text = title
        // An empty label falls back to a default: sureText "" shows 确定 and endText "" shows 取消.
        sure.text = if (sureText.isEmpty()) "确定" else sureText
        end.text = if (endText.isEmpty()) "取消" else endText
        sure.setOnClickListener {
            ClickTracker.f(it)
            sureBt()
            dismiss()
        }
        end.setOnClickListener {
            ClickTracker.f(it)
            endBt()
            dismiss()
        }
    }
}
