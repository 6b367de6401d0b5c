/*
 * Parcelable paging record: page index, page count, page size, two data counters, and a nullable
 * list of InnerKeyFragmengBean items.
 */
package com.melrodor.aivp.base.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class KeyFragmentBean(
    val pageIdx: Int,
    val pageCount: Int,
    val pageSize: Int,
    val dataSum: Int,
    val dataCount: Int,
    val videos: ArrayList<InnerKeyFragmengBean>?
) : Parcelable
