/*
 * Immutable record of one item's id, prices, discount, validity days and product id.
 */
package com.melrodor.aivp.base.bean

data class GoodsInnerBean(
    val id: Int,
    val desc: String,
    val price: Int, //原价
    val isRecommendation: Int,
    val payPercentage: Int,//折扣
    val actualPrice: Int,//折扣价
    val duration: Int,//有效天数
    val product_id: String,
    val amountPerDay: Double
) {
}
