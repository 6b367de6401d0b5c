/*
 * Declares four hooks for the watermark-removal screens. HSUtil's companion sends each one as an
 * HSEvent named after the method and ignores the string.
 */
package com.melrodor.aivp.util.hs

import android.content.Context

interface Link_Event {

    //2.1.（事件）：_link_home_title
    //去水印首页第四标题的频次
    fun _link_home_title(context: Context, string: String)

    //2.2.（事件）：_link_viewpager
    //去水印首页viewpager的频次
    fun _link_viewpager(context: Context, string: String)

    //2.3.（事件）：_link_change_links
    //去水印横转竖界面链接导入的频次
    fun _link_change_links(context: Context, string: String)

    //2.4.（事件）：_link_main
    //去水印主方法进入的频次
    fun _link_main(context: Context, string: String)

}
