/*
 * Data holder carrying a single nullable task id string.
 */
package com.melrodor.aivp.base.bean

data class EditeVideoBean(
    val taskId:String?
)
