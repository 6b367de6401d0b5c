/*
 * Flat record of nine non-null fields, so every value must be supplied when an instance is
 * constructed.
 */
package com.melrodor.aivp.base.bean

data class KfDataBean(
    val real_name: String,
    val avatar: String,
    val appversion: String,
    val vip_pay_count: Int,
    val vip_pay_style: String,
    val vip_pay_money: Int,
    val merchant_number: String,
    val merchant_no: String,
    val transaction: String
)
