/*
 * Confirms a consumption step by showing the stored consumptionCount from the default MMKV store.
 * Apply calls minCount on that store, runs the sure callback and then dismisses. The close icon
 * only dismisses.
 */
package com.melrodor.aivp.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseDialog
import com.melrodor.aivp.util.minCount
import com.tencent.mmkv.MMKV
import e.c.a.o.a as ClickTracker

class ConsumptionDialog(
    context: Context,
    val sure:()->Unit
) : BaseDialog(context) {

    private val mmkv: MMKV? = MMKV.defaultMMKV()

    override fun initView() {
        findViewById<ImageView>(R.id.id_dialog_consumption_end).setOnClickListener{
            ClickTracker.f(it)
            dismiss()
        }
        findViewById<TextView>(R.id.id_dialog_consumption_apply).setOnClickListener{
            ClickTracker.f(it)
            mmkv!!.minCount()
            sure()
            dismiss()
        }
        // The count is read once during setup, so the label is not updated after minCount runs;
        // the dialog closes right after anyway.
        findViewById<TextView>(R.id.id_dialog_consumption_count).text = "${mmkv?.decodeInt("consumptionCount")}"
    }

    override fun canclable(): Boolean {
      return false
    }

    override fun createView(): Int {
       return R.layout.dialog_consumption
    }

}
