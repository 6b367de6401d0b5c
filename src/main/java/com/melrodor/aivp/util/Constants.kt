package com.melrodor.aivp.util

import com.melrodor.aivp.base.bean.UserInfoBean

object Constants {

    /**
     * Placeholder for the WeChat app id, the same literal CenterVipActivity passes to WXAPIFactory.
     */
    const val WX_APPKEY = "YOUR_WECHAT_APP_ID"

    /**
     * Stands for "nobody logged in"; callers compare nickName with "未登录1" to tell it apart.
     * Each read builds a new bean, so a caller that changes vipGrade changes only its own copy.
     */
    val unLoginBean: UserInfoBean
        get() = emptyUser(userId = 0, nickName = "未登录1", vipExpireDate = 0L)

    /**
     * The review account. MainActivity skips userId 123456 when refreshing the profile, and
     * DateUtil shows vipExpireDate -10011 as 测试账号. vipGrade is 0: it is no VIP.
     */
    val testBean: UserInfoBean
        get() = emptyUser(userId = 123456, nickName = "测试账号", vipExpireDate = -10011L)

    private fun emptyUser(userId: Int, nickName: String, vipExpireDate: Long) = UserInfoBean(
        userId = userId, nickName = nickName, sex = 0, province = null, city = null,
        country = null, openId = "", unionId = "", headUrl = null, appId = 0, alipayId = null,
        createTime = "", createTimeTimestamp = "", updateTime = "", phoneNum = null, token = "",
        status = "", vipGrade = 0, vipExpireDate = vipExpireDate, userType = 0, rank = 0
    )
}
