/*
 * Declares six hooks for the lines feature's home and search screens. HSUtil's companion
 * implements them by sending an HSEvent keyed by the method name; every implementation ignores the
 * string argument.
 */
package com.melrodor.aivp.util.hs

import android.content.Context

interface Lines_Event {

    //1.（事件）：_lines_viewpager
    //首页viewpager第二图出现的频次
    fun _lines_viewpager(context: Context, string: String)

    //2.（事件）：_lines_home_title
    //首页第二标题的频次
    fun _lines_home_title(context: Context, string: String)

    //3.（事件）：_lines_home_video
    //主页面素材推荐视频次数
    fun _lines_home_video(context: Context, string: String)

    //4.（事件）：_lines_down_video
    //台词视频下载按钮
    fun _lines_down_video(context: Context, string: String)

    //5.（事件）：_lines_search_text
    //搜索台词按钮
    fun _lines_search_text(context: Context, string: String)

    //6.（事件）：_lines_search_find
    //搜索台词界面搜索发现
    fun _lines_search_find(context: Context, string: String)


}
