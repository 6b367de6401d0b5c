/*
 * Wraps a list of GoodsInnerBean entries as one value.
 */
package com.melrodor.aivp.base.bean

data class GoodsBean(
    val goods: List<GoodsInnerBean>
) {

}
