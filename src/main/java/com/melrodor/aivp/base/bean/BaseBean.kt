/*
 * Response wrapper; out T lets BaseBean<Sub> stand in for BaseBean<Super>, and data may be null.
 */
package com.melrodor.aivp.base.bean

data class BaseBean<out T>(
    val code: Int,
    val sign: String,
    val content: String,
    val data: T?
)
