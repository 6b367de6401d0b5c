/*
 * Media item record holding titles, texts, poster and video links, type and weight.
 */
package com.melrodor.aivp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from these constructor properties.
 */
@Parcelize
data class InnerKeyFragmengBean (
    val id: Int,
    val title: String,
    val intro: String,
    val tutorial: String,
    val posterOrigin: String,
    val videoOrigin: String,
    val poster: String,
    val url: String,
    val mediaType: Int,
    val weight: Int
):Parcelable{

}
