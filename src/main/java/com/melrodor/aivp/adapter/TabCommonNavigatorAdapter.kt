/*
 * Supplies titles and a line indicator to a MagicIndicator CommonNavigator. getCount sizes the
 * tabs from list, getTitleView builds one title per string, and getIndicator draws a rounded bar
 * whose width and color come from styleBean. A tab click first reports the index and title through
 * callBack, then moves the indicator through fragmentContainerHelper. styleBean.index picks the
 * tab that is selected when the adapter is built, before any data is set.
 */
package com.melrodor.aivp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View.OnClickListener
import android.view.animation.OvershootInterpolator
import com.melrodor.aivp.util.ColorFlipPagerTitleView
import e.c.a.o.a as ClickTracker
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TabCommonNavigatorAdapter(val styleBean: StyleBean,val magicIndicator: MagicIndicator) : CommonNavigatorAdapter() {
    var list = mutableListOf<String>()
    var callBack : ((Int,String) -> Unit)?=null
    // 控制指示器的选中位置与切换动画
    val fragmentContainerHelper = FragmentContainerHelper(magicIndicator).apply {
        // This runs once during construction, before setData. With the default StyleBean index, it
        // selects the first tab.
        handlePageSelected(styleBean.index)
        setInterpolator(OvershootInterpolator(2.0f))
        setDuration(300)
    }

    fun setData(list:MutableList<String>){
        this.list.clear()
        this.list = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun getCount() = list.size

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY makes the bar use lineWidth instead of the title's width. For example, a
        // width of 20.0 gives a bar 20 dp wide, 6 dp tall and with a 3 dp corner radius.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, styleBean.width).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        // parseColor throws IllegalArgumentException for a color string it cannot parse.
        indicator.setColors(Color.parseColor(styleBean.color))
        return indicator
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView: SimplePagerTitleView = ColorFlipPagerTitleView(context)
        colorTransitionPagerTitleView.text = list[index]
        // Unselected titles are white at 0x80 of 0xff alpha, and the selected title is opaque
        // white.
        colorTransitionPagerTitleView.normalColor = Color.parseColor("#80ffffff")
        colorTransitionPagerTitleView.selectedColor = Color.parseColor("#ffffff")
        colorTransitionPagerTitleView.setOnClickListener(OnClickListener {
            ClickTracker.f(it)
            callBack?.invoke(index,list[index])
            fragmentContainerHelper.handlePageSelected(index)
        })
        return colorTransitionPagerTitleView
    }


    /**
     * color must be a string that Color.parseColor accepts, and width is in dp.
     */
    data class StyleBean(val color: String,val width: Double,val index: Int = 0)
}
