/*
 * Declares three payment-entry hooks. HSUtil's companion sends each one as an HSEvent keyed by the
 * method name and ignores the string parameter.
 */
package com.melrodor.aivp.util.hs

import android.content.Context

interface Direct {
    //1.1.（事件）：_pay_home
    //首页右上角logo付费页
    fun _pay_home(context: Context, string: String)

    //1.2.（事件）：_pay_my_main
    //我的界面付费主方法
    fun _pay_my_main(context: Context, string: String)

    //1.2.（事件）：_pay_my_list
    //我的界面会员中心付费
    fun _pay_my_list(context: Context, string: String)

}
