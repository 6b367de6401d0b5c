/*
 * Declares seven hooks that count screens and actions in the landscape-to-portrait flow. HSUtil's
 * companion implements them through HS_Statistics. Each implementation sends an HSEvent whose key
 * equals the method name and ignores the string argument.
 */
package com.melrodor.aivp.util.hs

import android.content.Context

interface Change_Event {

    //1.1.（事件）：_change_main
    //进入主方法次数
    fun _change_main(context: Context, string: String)

    //1.2.（事件）：_change_viewpager
    //首页viewpager的频次
    fun _change_viewpager(context: Context, string: String)

    //1.3.（事件）：_change_home_title
    //首页第一标题的频次
    fun _change_home_title(context: Context, string: String)

    //1.4.（事件）：_change_home_gif
    //首页Gif图的频次
    fun _change_home_gif(context: Context, string: String)

    //1.5.（事件）：_change_home_subtitle
    //首页第三标题的频次
    fun _change_home_subtitle(context: Context, string: String)

    //1.6.（事件）：_change_watermark_subtitle
    //去水印界面去字幕的频次
    fun _change_watermark_subtitle(context: Context, string: String)

    //1.7.（事件）：_change_watermark_logo
    //去水印界面去台标的频次
    fun _change_watermark_logo(context: Context, string: String)


}
