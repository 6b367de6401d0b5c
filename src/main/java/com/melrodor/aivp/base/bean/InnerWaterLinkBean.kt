/*
 * Immutable record of one entry's id, title, poster, desc, tag and link.
 */
package com.melrodor.aivp.base.bean

data class InnerWaterLinkBean(
    val id: Int,
    val title: String,
    val poster: String,
    val desc: String,
    val tag: String,
    val link: String
)
