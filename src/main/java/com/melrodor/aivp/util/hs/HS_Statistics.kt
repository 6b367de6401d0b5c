/*
 * Merges the four event-group interfaces with two payment hooks into the one contract HSUtil's
 * companion implements.
 */
package com.melrodor.aivp.util.hs

import android.content.Context

interface HS_Statistics : Lines_Event, Change_Event, Link_Event, Direct{


    //（事件）: __finish_payment
    //付款成功次数
    fun __finish_payment(context: Context,price: Int)

    //（事件）: _in_vip_activity
    //进入会员中心的频次
    fun _in_vip_activity(context: Context,string: String)

}
