/*
 * Holds a payment URL together with its trade number.
 */
package com.melrodor.aivp.base.bean

data class AliPayBean(
    val payUrl: String,
    val tradeNo: String
)
