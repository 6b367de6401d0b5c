/*
 * Pairs a media URL with a cover image URL; both may be null.
 */
package com.melrodor.aivp.base.bean

data class VideoDownBean(
    val mediaUrl: String?,
    val coverImg: String?
)
