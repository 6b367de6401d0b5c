/*
 * Groups one category record with a list of link records.
 */
package com.melrodor.aivp.base.bean

data class InnerWaterBean(
    val category: InnerWaterCategoryBean,
    val tutorials: List<InnerWaterLinkBean>
)
