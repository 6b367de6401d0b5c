/*
 * Parcelable holder of InnerRecodeBean tasks alongside total and done counts.
 */
package com.melrodor.aivp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RecodeBean(
    val task: ArrayList<InnerRecodeBean>,
    val total: Int,
    val done: Int
) :Parcelable
