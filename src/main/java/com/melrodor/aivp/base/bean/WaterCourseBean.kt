/*
 * Wraps a list of InnerWaterBean entries under the tutorialData field.
 */
package com.melrodor.aivp.base.bean

data class WaterCourseBean(
    val tutorialData: List<InnerWaterBean>
)
