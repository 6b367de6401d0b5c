/*
 * Immutable value pairing an audit flag with a product id and url.
 */
package com.melrodor.aivp.base.bean

data class ExamineBean(
    val audit: Boolean,
    val product_id: String,
    val url: String
) {

}
