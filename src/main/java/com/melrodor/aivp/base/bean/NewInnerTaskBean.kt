/*
 * Task record of thirteen non-null fields; progress, duration and errorCode are integers, fileSize
 * is a string, and editType holds a list of strings.
 */
package com.melrodor.aivp.base.bean

data class NewInnerTaskBean(
    val _id: String,
    val title: String,
    val coverImg: String,
    val videoUrl: String,
    val status: String,
    val progress: Int,
    val createAt: String,
    val fileSize: String,
    val duration: Int,
    val editType: List<String>,
    val videoOriginUrl: String,
    val errorCode: Int,
    val errorMsg: String
)
