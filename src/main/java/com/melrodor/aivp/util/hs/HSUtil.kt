/*
 * Gives one static entry point for every analytics event. The companion object implements
 * HS_Statistics, and each method builds an HSEvent with a fixed key and a display label and sends
 * it at once. The companion also owns the MMKV store that HSEvent reads the user id from, so the
 * first use of HSUtil opens that store. __finish_payment forwards its price as the amount; the
 * other methods ignore their string argument.
 */
package com.melrodor.aivp.util.hs

import android.content.Context

import com.tencent.mmkv.MMKV

/**
 * The class has no members of its own; callers reach every event through the companion, as in
 * HSUtil._link_main(context, "").
 */
class HSUtil {

    /**
     * In every method below, the key passed to HSEvent equals the method's own name, so a renamed
     * method needs its key string changed to match.
     */
    companion object : HS_Statistics{

        /**
         * Created when the companion is first touched; the !! turns a null store into a
         * NullPointerException at that point.
         */
        val mmkv = MMKV.defaultMMKV()!!

        //（事件）: __finish_payment
        //付款成功次数
        override fun __finish_payment(context: Context, price: Int) {
            // A price of 30 is sent as "amount": 30, while 0 is dropped by HSEvent and the payment
            // record has no amount.
            HSEvent(context,"__finish_payment","VIP会员",price).sendEvent()
        }

        //（事件）: _in_vip_activity
        //进入会员中心的频次
        override fun _in_vip_activity(context: Context, string: String) {
            // Sent with HSEvent's default price of 0, so no amount is attached.
            HSEvent(context,"_in_vip_activity","进入开通会员页").sendEvent()
        }

        //1.（事件）：_lines_viewpager
        //首页viewpager第二图出现的频次
        override fun _lines_viewpager(context: Context, string: String) {
            // The Lines_Event group starts here; the six methods through _lines_search_find differ
            // only in key and label.
            HSEvent(context,"_lines_viewpager","首页viewpager第二图").sendEvent()
        }
        //2.（事件）：_lines_home_title
        //首页第二标题的频次
        override fun _lines_home_title(context: Context, string: String) {
            HSEvent(context,"_lines_home_title","首页第二标题").sendEvent()
        }
        //3.（事件）：_lines_home_video
        //主页面素材推荐视频次数
        override fun _lines_home_video(context: Context, string: String) {
            HSEvent(context,"_lines_home_video","首页推荐台词视频").sendEvent()
        }
        //4.（事件）：_lines_down_video
        //台词视频下载按钮
        override fun _lines_down_video(context: Context, string: String) {
            HSEvent(context,"_lines_down_video","台词视频下载按钮").sendEvent()
        }
        //5.（事件）：_lines_search_text
        //搜索台词按钮
        override fun _lines_search_text(context: Context, string: String) {
            HSEvent(context,"_lines_search_text","搜索台词按钮").sendEvent()
        }
        //6.（事件）：_lines_search_find
        //搜索台词界面搜索发现
        override fun _lines_search_find(context: Context, string: String) {
            HSEvent(context,"_lines_search_find","搜索台词界面搜索发现").sendEvent()
        }

        //1.1.（事件）：_change_main
        //进入主方法次数
        override fun _change_main(context: Context, string: String) {
            // The Change_Event group starts here; each of the seven labels shares the same prefix
            // so they group together in reports.
            HSEvent(context,"_change_main","横转竖主进入").sendEvent()
        }
        //1.2.（事件）：_change_viewpager
        //首页viewpager的频次
        override fun _change_viewpager(context: Context, string: String) {
            HSEvent(context,"_change_viewpager","横转竖viewpager第一图").sendEvent()
        }
        //1.3.（事件）：_change_home_title
        //首页第一标题的频次
        override fun _change_home_title(context: Context, string: String) {
            HSEvent(context,"_change_home_title","横转竖首页第一标题").sendEvent()
        }
        //1.4.（事件）：_change_home_gif
        //首页Gif图的频次
        override fun _change_home_gif(context: Context, string: String) {
            HSEvent(context,"_change_home_gif","横转竖首页gif图").sendEvent()
        }
        //1.5.（事件）：_change_home_subtitle
        //首页第三标题的频次
        override fun _change_home_subtitle(context: Context, string: String) {
            HSEvent(context,"_change_home_subtitle","横转竖首页第三标题").sendEvent()
        }
        //1.6.（事件）：_change_watermark_subtitle
        //去水印界面去字幕的频次
        override fun _change_watermark_subtitle(context: Context, string: String) {
            HSEvent(context,"_change_watermark_subtitle","横转竖去水印界面去字幕").sendEvent()
        }
        //1.7.（事件）：_change_watermark_logo
        //去水印界面去台标的频次
        override fun _change_watermark_logo(context: Context, string: String) {
            HSEvent(context,"_change_watermark_logo","横转竖去水印界面去台标").sendEvent()
        }

        //2.1.（事件）：_link_home_title
        //去水印首页第四标题的频次
        override fun _link_home_title(context: Context, string: String) {
            // The Link_Event group starts here; each of the four methods sends a label that starts
            // with the same prefix.
            HSEvent(context,"_link_home_title","去水印首页第四标题").sendEvent()
        }
        //2.2.（事件）：_link_viewpager
        //去水印首页viewpager的频次
        override fun _link_viewpager(context: Context, string: String) {
            HSEvent(context,"_link_viewpager","去水印viewpager").sendEvent()
        }
        //2.3.（事件）：_link_change_links
        //去水印横转竖界面链接导入的频次
        override fun _link_change_links(context: Context, string: String) {
            HSEvent(context,"_link_change_links","去水印横转竖界面链接导入").sendEvent()
        }
        //2.4.（事件）：_link_main
        //去水印主方法进入的频次
        override fun _link_main(context: Context, string: String) {
            HSEvent(context,"_link_main","去水印主方法").sendEvent()
        }

        //1.1.（事件）：_pay_home
        //首页右上角logo付费页
        override fun _pay_home(context: Context, string: String) {
            // The Direct group starts here; these three methods cover payment entry points, while
            // completed payments go through __finish_payment.
            HSEvent(context,"_pay_home","首页右上角logo付费页").sendEvent()
        }
        //1.2.（事件）：_pay_my_main
        //我的界面付费主方法
        override fun _pay_my_main(context: Context, string: String) {
            HSEvent(context,"_pay_my_main","我的界面付费主方法").sendEvent()
        }
        //1.2.（事件）：_pay_my_list
        //我的界面会员中心付费
        override fun _pay_my_list(context: Context, string: String) {
            HSEvent(context,"_pay_my_list","我的界面会员中心付费").sendEvent()
        }

    }

}
