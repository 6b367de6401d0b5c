/*
 * Data record made Parcelable by Parcelize, which generates the code that writes it to and reads
 * it from a Parcel.
 */
package com.melrodor.aivp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InnerRecodeBean(
    val _id: String,
    val coverImg: String,
    val status: String,
    val progress: Int,
    val createAt: String,
    val fileSize: String,
    val duration: Int,
    val editType: ArrayList<String>,
    val title: String,
    var newData: Boolean = false
) : Parcelable
