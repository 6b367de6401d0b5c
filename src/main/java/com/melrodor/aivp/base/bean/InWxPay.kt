/*
 * Payment request fields, where packageValue defaults to "Sign=WXPay" unless given.
 */
package com.melrodor.aivp.base.bean

data class InWxPay(val appid:String,val partnerid:String,val `packageValue`: String? = "Sign=WXPay",val noncestr:String,val prepayid:String,val timestamp:Long,val sign:String) {
}
