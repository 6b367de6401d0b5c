/*
 * Plain immutable holder for a category's numeric id, weight and title.
 */
package com.melrodor.aivp.base.bean

data class InnerWaterCategoryBean(
    val id: Int,
    val weight: Int,
    val title: String
)
