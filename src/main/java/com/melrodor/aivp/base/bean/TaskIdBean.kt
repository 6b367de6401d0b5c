/*
 * Wraps one InnerTaskBean that may be null, so readers must check it.
 */
package com.melrodor.aivp.base.bean

data class TaskIdBean(
    val task: InnerTaskBean?,
)
