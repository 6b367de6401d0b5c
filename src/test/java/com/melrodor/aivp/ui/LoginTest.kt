package com.melrodor.aivp.ui

import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.R
import com.melrodor.aivp.becomeVip
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.login
import com.melrodor.aivp.newTask
import com.melrodor.aivp.nextClass
import com.melrodor.aivp.serverTaskIds
import com.melrodor.aivp.startNext
import com.melrodor.aivp.storedUser
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.ui.activity.MoreSettingActivity
import com.melrodor.aivp.waitUntil
import com.melrodor.aivp.wxapi.WXEntryActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class LoginTest {
    private val mmkv get() = MMKV.defaultMMKV()!!

    /** WeChat login is refused (toast) until the privacy box is ticked; then sign-in, server login, stored user, MainActivity; again after logout, the same account. */
    @Test
    fun wechatLoginNeedsThePrivacyTickThenSavesTheUser() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val tick = login.binding.privacyAgree
        login.binding.wxLogin.performClick()
        assertEquals("请先阅读并同意隐私协议", toastText())
        assertNull(nextClass())
        tick.performClick()
        assertEquals(R.mipmap.privacy_agree_y, shadowOf(tick.drawable).createdFromResId)
        tick.performClick()
        assertEquals(R.mipmap.privacy_agree_n, shadowOf(tick.drawable).createdFromResId)
        ShadowToast.reset()
        login.binding.wxLogin.performClick()
        assertEquals("请先阅读并同意隐私协议", toastText())
        assertNull(nextClass())

        tick.performClick()
        login.binding.wxLogin.performClick()
        assertEquals(WXEntryActivity::class.java, startNext()!!.javaClass)
        waitUntil { login.isFinishing }
        val user = storedUser()!!
        assertEquals("微信用户${user.userId}", user.nickName)
        assertEquals(user.userId, mmkv.decodeInt("userId"))
        assertTrue(user.token.isNotEmpty())
        assertEquals(user.token, mmkv.decodeString("token"))
        assertEquals(MainActivity::class.java.name, nextClass())
        // This build is not debuggable: the login's answer, with the token, is not logged.
        assertTrue(ShadowLog.getLogs().none { user.token in it.msg })

        // The same WeChat user signs in again after logout: same account, its task and VIP (test code's).
        val taskId = newTask(user)
        becomeVip(user)
        Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get().binding.loginText.performClick()
        assertNull(storedUser())
        val again = login()
        assertEquals(user.userId, again.userId)
        assertTrue(again.vipGrade > 0)
        assertEquals(listOf(taskId), serverTaskIds(again))
    }

    /** In audit mode, with the privacy box ticked, five quick taps store the non-VIP test account and open MainActivity. */
    @Test
    fun fiveQuickTapsLogInTheTestAccount() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val logo = login.binding.testLogin
        repeat(5) { logo.performClick() }
        // Taps count again after two quiet seconds.
        Thread.sleep(2000)
        login.binding.privacyAgree.performClick()
        repeat(5) { logo.performClick() }
        assertFalse(login.isFinishing)
        assertNull(storedUser())
        Thread.sleep(2000)
        ExmaineHelper.isEx = true
        try {
            repeat(4) { logo.performClick() }
            assertFalse(login.isFinishing)
            logo.performClick()
        } finally {
            ExmaineHelper.isEx = false
        }
        assertTrue(login.isFinishing)
        val user = storedUser()!!
        assertEquals(123456, user.userId)
        assertEquals("测试账号", user.nickName)
        assertEquals(0, user.vipGrade)
        assertEquals(123456, mmkv.decodeInt("userId"))
        assertFalse((startNext() as MainActivity).userVip)
    }
}
