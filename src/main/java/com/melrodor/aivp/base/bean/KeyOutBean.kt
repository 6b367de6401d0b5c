/*
 * Data class holding one list of KeyWordsBean entries, named categories.
 */
package com.melrodor.aivp.base.bean

data class KeyOutBean(
    val categories: List<KeyWordsBean>
)
