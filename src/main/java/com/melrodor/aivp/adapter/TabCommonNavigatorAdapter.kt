package com.melrodor.aivp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View.OnClickListener
import android.view.animation.OvershootInterpolator
import com.melrodor.aivp.util.ColorFlipPagerTitleView
import g.a.a.a.e.b
import g.a.a.a.e.c.a.a
import g.a.a.a.e.c.a.c_2
import g.a.a.a.e.c.a.d_2
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TabCommonNavigatorAdapter(val styleBean: StyleBean,val magicIndicator: MagicIndicator) : a() {
    var list = mutableListOf<String>()
    var callBack : ((Int,String) -> Unit)?=null
    // 控制指示器的选中位置与切换动画
    val fragmentContainerHelper = g.a.a.a.a(magicIndicator).apply {
        // The selection starts at styleBean.index, which is 0 unless the style gives another.
        h(styleBean.index)
        k(OvershootInterpolator(2.0f))
        j(300)
    }

    fun setData(list:MutableList<String>){
        this.list.clear()
        this.list = list
        notifyDataSetChanged()
    }

    override fun getCount() = list.size

    override fun getIndicator(context: Context?): c_2 {
        val indicator = LinePagerIndicator(context)
        // With MODE_EXACTLY the line keeps the fixed lineWidth instead of following the title's
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = b.a(context, 6.0).toFloat()
        indicator.lineWidth = b.a(context, styleBean.width).toFloat()
        indicator.roundRadius = b.a(context, 3.0).toFloat()
        // Color.parseColor throws IllegalArgumentException if styleBean.color is not a valid color
        // string such as "#ffffff".
        indicator.setColors(Color.parseColor(styleBean.color))
        return indicator
    }

    override fun getTitleView(context: Context?, index: Int): d_2 {
        val colorTransitionPagerTitleView: SimplePagerTitleView = ColorFlipPagerTitleView(context)
        colorTransitionPagerTitleView.text = list[index]
        // Unselected titles are white with alpha 0x80, about half opacity. Selected titles are
        // fully opaque white.
        colorTransitionPagerTitleView.normalColor = Color.parseColor("#80ffffff")
        colorTransitionPagerTitleView.selectedColor = Color.parseColor("#ffffff")
        colorTransitionPagerTitleView.setOnClickListener(OnClickListener {
            e.c.a.o.a.f(it)
            callBack?.invoke(index,list[index])
            // The callback runs before the indicator moves to the tapped index.
            fragmentContainerHelper.h(index)
        })
        return colorTransitionPagerTitleView
    }


    data class StyleBean(val color: String,val width: Double,val index: Int = 0)
}
