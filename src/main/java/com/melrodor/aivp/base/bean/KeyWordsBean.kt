/*
 * Keyword record whose generated equals and hashCode compare all six fields.
 */
package com.melrodor.aivp.base.bean

data class KeyWordsBean(
    val id: Int,
    val name: String,
    val weight: Int,
    val createTime: String,
    val updateTime: String,
    val remark: String
)
