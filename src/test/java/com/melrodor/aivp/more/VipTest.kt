/*
 * Walks the VIP center from goods display through WeChat and Alipay orders to a server-side
 * payment that makes the stored user VIP. Orders are placed through the UI and left unpaid, then
 * paid directly through Payments, after which a WX_PAY event makes the app refresh the user. An
 * Events collector registered on EventBus around that step catches the UPDATE_USERINFO message.
 */
package com.melrodor.aivp.more

import analytics.event.logger.EventLogger
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.Events
import com.melrodor.aivp.backend.Payments
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.login
import com.melrodor.aivp.nextStarted
import com.melrodor.aivp.screenTexts
import com.melrodor.aivp.startNext
import com.melrodor.aivp.storedUser
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.sendEvent
import com.melrodor.aivp.waitUntil
import com.melrodor.aivp.viewmodel.CenterVipViewModel
import com.melrodor.aivp.wxapi.WXPayEntryActivity
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class VipTest {
    /** The three goods shown; WeChat and Alipay orders answer unpaid; paid orders then WX_PAY refresh the user to VIP. */
    @Test
    fun goodsPlanAndPayMethodThenPaidOrderMakesVip() {
        val user = login()
        val vip = Robolectric.buildActivity(CenterVipActivity::class.java).setup().get()
        // A filled year-plan label shows that the goods list has loaded.
        waitUntil { vip.privaceYearOld.text.isNotEmpty() }
        val shown = vip.screenTexts()
        for (t in listOf("会员中心", "月度会员", "年度会员", "永久会员", "¥29", "¥99", "¥199", "1/天", "0.27/天", "0.05/天", "65% 用户购买"))
            assertTrue(t, t in shown)

        // With the month plan chosen, placing the order starts WXPayEntryActivity, which is
        // already finishing.
        vip.openMonth.performClick()
        vip.openBt.performClick()
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val wx = startNext()!!
        assertEquals(WXPayEntryActivity::class.java, wx.javaClass)
        assertTrue(wx.isFinishing)

        vip.aliRe.performClick()
        vip.openBt.performClick()
        val model = ViewModelProvider(vip).get(CenterVipViewModel::class.java)
        waitUntil { model.alipayBean.value != null }
        // The pause lets any late reaction to the unpaid Alipay order show up before the checks
        // that none happened.
        Thread.sleep(300)
        waitUntil { true }
        assertEquals(0, storedUser()!!.vipGrade)
        assertNull(toastText())
        assertNull(nextStarted())

        // Both orders placed above are paid at the server, so the returned count is 2.
        assertEquals(2, Payments.payAllOrders(AppTestRunner.BACKEND, user.userId))
        val updates = Events(EventBusCallBack.Message.UPDATE_USERINFO)
        EventBus.getDefault().register(updates)
        try {
            sendEvent(EventBusCallBack(EventBusCallBack.Message.WX_PAY))
            waitUntil { storedUser()!!.vipGrade == 1 }
        } finally {
            // Unregistering in finally keeps the collector from receiving events after this test.
            EventBus.getDefault().unregister(updates)
        }
        assertEquals("购买成功,快去使用吧", toastText())
        // The expiry is in Unix seconds, so (expiry − now) / 86400 gives the days left, expected
        // to be 60 within 0.1 day.
        val days = (storedUser()!!.vipExpireDate - System.currentTimeMillis() / 1000) / 86400.0
        assertEquals(60.0, days, 0.1)
        assertEquals(user.userId, (updates.values.single() as UserInfoBean).userId)
        // The last finish-payment analytics event carries the month plan's amount of 29.
        assertTrue(EventLogger.events().last { it.name == "__finish_payment" }.json!!.contains("\"amount\":29"))
    }
}
