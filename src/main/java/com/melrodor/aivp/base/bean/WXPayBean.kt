/*
 * Carries prepay, trade and partner ids plus a nested InWxPay signature.
 */
package com.melrodor.aivp.base.bean

data class WXPayBean(
    val prepayId: String,
    val tradeNo: String,
    val partnerId: String,
    val signature: InWxPay
)
