/*
 * Immutable holder for one material's strings and string lists, compared by value as a data class.
 */
package com.melrodor.aivp.base.bean

data class InnerMaterial(
    val type: String,
    val source: String,
    val title: String,
    val poster: String,
    val posters: List<String>,
    val dynamic: String,
    val videoUrl: String,
    val extract: List<String>,
    val sefgments: List<String>
)
