/*
 * Pairs an integer code and an errMsg string with one InnerMaterial held in video.
 */
package com.melrodor.aivp.base.bean

data class MaterialBean(
    val code: Int,
    val errMsg: String,
    val video: InnerMaterial
)
