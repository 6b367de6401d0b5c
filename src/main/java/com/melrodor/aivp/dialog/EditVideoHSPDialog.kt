/*
 * Collects a target width and height for a video edit. The tips line shows the source size given
 * to the constructor. On confirm, the typed values are trimmed and checked for emptiness and
 * range, and only then passed to sure as (width, height) before dismissing. Cancel runs end and
 * dismisses.
 */
package com.melrodor.aivp.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseDialog
import com.melrodor.aivp.util.ishowToast
import e.c.a.o.a as ClickTracker

/**
 * 编辑视频 高宽参数设置
 * */
class EditVideoHSPDialog(
    context: Context,
    val _width: Int,
    val _height: Int,
    val end :()->Unit,
    val sure:(width:Int,height:Int)->Unit
) : BaseDialog(context) {

    override fun canclable(): Boolean {
        return false
    }

    override fun createView(): Int {
        return R.layout.dialog_edit_video_hsp
    }

    override fun initView() {
       val height = findViewById<EditText>(R.id.id_dialog_hsp_hight)
       val width = findViewById<EditText>(R.id.id_dialog_hsp_width)
        val tips = findViewById<TextView>(R.id.id_dialog_hsp_tips)
        val _sure = findViewById<TextView>(R.id.id_dialog_hsp_sure)
        val _end = findViewById<TextView>(R.id.id_dialog_hsp_end)
        tips.text = "原视频宽高:${_width}-${_height}"
        _sure.setOnClickListener{
            ClickTracker.f(it)
            // These locals shadow the constructor's _height and _width, so from here on the names
            // mean the typed text, not the source size.
            val _height = height.text.toString().trim()
            val _width = width.text.toString().trim()
            if (_height.isEmpty() || _width.isEmpty()){
                ishowToast("请填写宽高像素")
                return@setOnClickListener
            }
            // Bounds are inclusive: 32 and 2160 pass, while 31 or 2161 show the toast and keep the
            // dialog open. Height is checked before width.
            if (_height.toInt() > 2160 || _height.toInt()<32){
                ishowToast("像素值范围32~2160")
                return@setOnClickListener
            }
            if (_width.toInt() > 2160 || _width.toInt()<32){
                ishowToast("像素值范围32~2160")
                return@setOnClickListener
            }
            sure(_width.toInt(),_height.toInt())
            dismiss()
        }
        _end.setOnClickListener{
            ClickTracker.f(it)
            end()
            dismiss()
        }
    }

}
