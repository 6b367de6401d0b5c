/*
 * Immutable record of one task: cover image, status, integer progress, file size as text, edit
 * types, two URLs, string timestamps and an error code.
 */
package com.melrodor.aivp.base.bean

data class InnerTaskBean(
    val _id: String,
    val coverImg: String,
    val status: String,
    val progress: Int,
    val fileSize: String,
    val duration: Int,
    val editType: List<String>,
    val videoOriginUrl: String,
    val videoUrl: String,
    val createAt: String,
    val workerStartAt: String,
    val workerDoneAt: String,
    val updateAt: String,
    val errorCode: Int,
)
