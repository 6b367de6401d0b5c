/*
 * Holds one flag, isEx, and derives from it the tab fragments, tab icons and labels, banner
 * images, list entries and three text strings. Each derived value is lazy, so it is built once
 * from isEx as it stands at first read. setExmainData must therefore run before any of them is
 * read, and later changes to the flag do not rebuild them. With isEx true every list is shorter:
 * the tabs lose their third entry, the banner keeps one image and the entry list drops one row.
 * View.isEx, by contrast, reads the flag on each call.
 */
package com.melrodor.aivp.exmaine

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.melrodor.aivp.R
import com.melrodor.aivp.ui.fragment.HomeFragment
import com.melrodor.aivp.ui.fragment.MyFragment
import com.melrodor.aivp.ui.fragment.VerticallyFragment
import com.melrodor.aivp.ui.fragment.WatermarkFragment
import com.melrodor.aivp.util.FourBean

object ExmaineHelper {

    /**
     * Read directly by View.isEx; the lazy values below see it only once.
     */
    var isEx: Boolean = false

    fun setExmainData(isEx: Boolean) {
        Log.i(javaClass.simpleName, "get:" + isEx)
        this.isEx = isEx
    }


    /**
     * The three tab lists have matching lengths in each mode, 4 when isEx is false and 3 when
     * true, each dropping its third entry in the latter case.
     */
    val fragmentList: ArrayList<Fragment> by lazy {
        val list = ArrayList<Fragment>()
        if (!isEx) {
            list.apply {
                add(HomeFragment())
                add(VerticallyFragment())
                add(WatermarkFragment())
                add(MyFragment())
            }
        } else {
            list.apply {
                add(HomeFragment())
                add(VerticallyFragment())
                add(MyFragment())
            }
        }
        list
    }

    /**
     * Pairs a drawable resource id with a tab label; the default lazy mode is synchronized, unlike
     * the NONE lazies below.
     */
    val tabIconAndText: ArrayList<Pair<Int, String>> by lazy {
        val list = ArrayList<Pair<Int, String>>()
        if (!isEx) {
            list.apply {
                add(Pair(R.drawable.main_bottom_one, "首页"))
                add(Pair(R.drawable.main_bottom_three, "横转竖"))
                add(Pair(R.drawable.main_bottom_four, "去水印"))
                add(Pair(R.drawable.main_bottom_five, "我的"))
            }
        } else {
            list.apply {
                add(Pair(R.drawable.main_bottom_one, "首页"))
                add(Pair(R.drawable.main_bottom_three, "横转竖"))
                add(Pair(R.drawable.main_bottom_five, "我的"))
            }
        }
        list
    }


    /**
     * LazyThreadSafetyMode.NONE skips locking, so this and the later values should be first read
     * from a single thread.
     */
    val tabIconSelect: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        val list = ArrayList<Int>()
        if (!isEx) {
            list.apply {
                add(R.drawable.main_bottom_two)
                add(R.drawable.main_bottom_four2)
                add(R.drawable.main_bottom_six)
                add(R.drawable.main_bottom_six2)
            }
        } else {
            list.apply {
                add(R.drawable.main_bottom_two)
                add(R.drawable.main_bottom_four2)
                add(R.drawable.main_bottom_six2)
            }
        }
        list
    }


    /**
     * Three banner images normally, only banner02 when isEx is true.
     */
    val bannerData: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        val list = ArrayList<Int>()
        if (!isEx) {
            list.apply {
                add(R.drawable.banner01)
                add(R.drawable.banner02)
                add(R.drawable.banner03)
            }
        } else {
            list.apply {
                add(R.drawable.banner02)
            }
        }
        list
    }



    /**
     * Each FourBean holds an icon, a label, the same arrow drawable and true; the isEx branch
     * omits the v_tuge row, giving 4 entries instead of 5.
     */
    val view_list: ArrayList<FourBean<Int, String, Int, Boolean>> by lazy(LazyThreadSafetyMode.NONE) {
        val list = ArrayList<FourBean<Int, String, Int, Boolean>>()

        if (!isEx) {
            list.apply {
                add(FourBean(R.drawable.v_five_two, "会员中心", R.drawable.picjiantou_icon, true))
                add(FourBean(R.drawable.v_five_one, "视频记录", R.drawable.picjiantou_icon, true))
                add(FourBean(R.drawable.v_five_four, "联系客服", R.drawable.picjiantou_icon, true))
                add(FourBean(R.drawable.v_tuge, "新手教程", R.drawable.picjiantou_icon, true))
                add(FourBean(R.drawable.v_five_de, "更多设置", R.drawable.picjiantou_icon, true))
            }
        } else {
            list.apply {
                add(FourBean(R.drawable.v_five_two, "会员中心", R.drawable.picjiantou_icon, true))
                add(FourBean(R.drawable.v_five_one, "视频记录", R.drawable.picjiantou_icon, true))
                add(FourBean(R.drawable.v_five_four, "联系客服", R.drawable.picjiantou_icon, true))
                add(FourBean(R.drawable.v_five_de, "更多设置", R.drawable.picjiantou_icon, true))
            }
        }
        list
    }

    /**
     * Each of these three strings is picked once by isEx and then stays fixed.
     */
    val home_text by lazy(LazyThreadSafetyMode.NONE) {
        if (!isEx){
            "横屏转竖屏/去字幕去台标展示"
        }else{
            "横屏转竖屏"
        }
    }
    val home_text2 by lazy(LazyThreadSafetyMode.NONE) {
        if (!isEx){
            "智能去字幕"
        }else{
            "Ai智能转换"
        }
    }
    val sourceTitle by lazy(LazyThreadSafetyMode.NONE) {
        if (!isEx){
            "无水印视频提取"
        }else{
            "视频解析"
        }
    }

}

/**
 * 是否是审核模式 view的拓展
 */
fun View.isEx() {
    // Hides the view in isEx mode and shows it otherwise, overriding any visibility set earlier.
    if (ExmaineHelper.isEx) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
}
