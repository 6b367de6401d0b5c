/*
 * Holds one payment record as a plain data class; payCode is its only mutable field, and payCode
 * and transactionId may be null.
 */
package com.melrodor.aivp.base.bean

data class PurchaseInfo(
    val id: Int,//数据库id
    val amount: Int,//支付分
    val createTime: String,
    var payCode: String?,
    val tradeNo: String,
    val transactionId: String?,
    val payType: String,//支付渠道
    val ip: String,//IP
    val prepayId: String,
    val tradeType: String,
    val good: String,//购买类型（套餐）
    val merchantNo: String,//商户号
)
