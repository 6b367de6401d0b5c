/*
 * Abstract dialog whose position and size come from constructor arguments. onCreate sets the
 * content layout from createView(), applies canclable() to setCancelable, calls initView, and then
 * writes gravity, height and width into the window attributes with a transparent background.
 */
package com.melrodor.aivp.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

/*********
 *Description:
 * @param location dialog出现的位置
 * @param height dialog的高度
 * @param wight dialog的宽度
 ******************/
abstract class BaseDialog(context: Context,
                          val location: Int = Gravity.CENTER,
                          val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                          val wight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set first so initView can find the dialog's views.
        setContentView(createView())
        //设置dialog外部和返回键是否可以取消
        setCancelable(canclable())
        initView()
        val window = window
        //声明布局参数
        val params = window?.attributes
        // Gravity, height and width are applied only when the window exposes attributes.
        if (params!=null){
            //设置dialog出现的位置
            params.gravity = location
            //设置dialog高度
            params.height = height
            //设置dialog宽度
            params.width = wight
        }

        //清除黑色边角
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Reassigning the attributes pushes the changed gravity and size to the window.
        window?.attributes = params
    }

    //设置Dialog的布局
    abstract fun createView():Int
    //初始化Dialog的组件和数据
    abstract fun initView()
    //设置Dialog外部和返回键是否可以取消
    abstract fun canclable():Boolean
}
