/*
 * Holds one user's profile as a data class, so equality, copy and toString cover all fields, and
 * it can travel between Android components as a Parcelable.
 */
package com.melrodor.aivp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfoBean(
    val userId: Int,
    val nickName: String,
    val sex: Int,
    val province: String?,
    val city: String?,
    val country: String?,
    val openId: String,
    val unionId: String,
    val headUrl: String?,
    val appId: Int,
    val alipayId: String?,
    val createTime: String,
    val createTimeTimestamp: String,
    val updateTime: String,
    val phoneNum: String?,
    val token: String,
    val status: String,
    var vipGrade: Int,
    val vipExpireDate: Long,
    val userType: Int,
    val rank: Int,
) : Parcelable
