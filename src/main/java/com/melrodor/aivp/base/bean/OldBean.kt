/*
 * Wraps a list of integer and string pairs so that it can be passed as a Parcelable.
 */
package com.melrodor.aivp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OldBean (val arrayList: ArrayList<Pair<Int,String>>) :Parcelable
