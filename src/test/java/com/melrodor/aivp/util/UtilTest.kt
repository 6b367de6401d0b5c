/*
 * Robolectric tests of three app utilities: the custom toast extension, the analytics payloads
 * HSUtil builds, and the DateUtil formatting helpers. The analytics test reads each payload back
 * from the stub EventLogger, which keeps the events in the order they were sent. It parses the
 * stored JSON text again to check the user, label, device and amount fields. The date checks use
 * fixed inputs, and the expected dates are chosen to hold across time zones.
 */
package com.melrodor.aivp.util

import analytics.event.logger.EventLogger
import android.view.Gravity
import android.widget.TextView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.R
import com.melrodor.aivp.login
import com.melrodor.aivp.util.hs.HSUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class UtilTest {
    /**
     * Evaluated on each access because it is a getter, so it always returns the application
     * Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The custom toast shows strings and numbers in its own view at the asked gravity; null shows nothing. */
    @Test
    fun customToastShowsTextAndNumbers() {
        "已保存到相册".ishowToast()
        // ShadowToast records the most recent toast, which is the one just shown.
        val toast = ShadowToast.getLatestToast()
        val text = toast.view!!.findViewById<TextView>(R.id.tv_toast_info)
        assertEquals("已保存到相册", text.text.toString())
        assertEquals(Gravity.CENTER, toast.gravity)
        assertTrue(text.layoutParams.width > text.measuredWidth)

        // A Double is shown through its string form, so 12.5 appears as "12.5".
        12.5.ishowToast(Gravity.TOP)
        assertEquals("12.5", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast_info).text.toString())
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().gravity)
        (null as String?).ishowToast()
        (null as Int?).ishowToast()
        // Exactly two toasts are counted, the string and the double; the two null receivers showed
        // nothing.
        assertEquals(2, ShadowToast.shownToastCount())
    }

    /** HSEvent's payload: guest or the logged-in user's id, the event label, device data, amount only when priced. */
    @Test
    fun analyticsEventsCarryTheUserAndLabel() {
        // No user is logged in yet, so the payload carries the guest label, and 2990 goes out
        // unchanged as the amount.
        HSUtil.__finish_payment(app, 2990)
        // The stub logger appends events in order, so the last one is the event just sent.
        val paid = EventLogger.events().last()
        assertEquals("__finish_payment", paid.name)
        val content = JSONObject(paid.json).getJSONObject("content")
        assertEquals("游客", content.getJSONObject("user").getString("user_unique_id"))
        assertEquals("VIP会员", content.getString("event_name"))
        assertEquals(2990, content.getInt("amount"))
        assertEquals("AI视频转换", content.getString("app_name"))
        val device = content.getJSONObject("params")
        assertEquals("zh-CN", device.getString("language"))
        assertEquals("Android", device.getString("os_name"))

        // After login, the user's id replaces the guest label in user_unique_id.
        val user = login()
        // An event with no price: the check below expects no amount key at all, not a zero.
        HSUtil._link_main(app, "")
        val link = EventLogger.events().last()
        assertEquals("_link_main", link.name)
        val linkContent = JSONObject(link.json).getJSONObject("content")
        assertEquals(user.userId.toString(), linkContent.getJSONObject("user").getString("user_unique_id"))
        assertEquals("去水印主方法", linkContent.getString("event_name"))
        assertFalse(linkContent.has("amount"))
    }

    /** generateTime (history durations), getDateFromSeconds (VIP expiry, test account label), dayToSecond (days ahead). */
    @Test
    fun dateHelpersTheAppUses() {
        // The input is milliseconds, and any part below a second is dropped. For example, 999
        // gives 00:00, and 125000 is 125 s, which is 2 min 5 s.
        assertEquals("00:00", DateUtil.generateTime(999))
        assertEquals("02:05", DateUtil.generateTime(125_000))
        // 3599999 ms is just under an hour, so the result is still minutes and seconds only.
        assertEquals("59:59", DateUtil.generateTime(3_599_999))
        // From one hour up, an hours field is added. 3600000 gives 01:00:00, and 3725000 is 1 h 2
        // min 5 s.
        assertEquals("01:00:00", DateUtil.generateTime(3_600_000))
        assertEquals("01:02:05", DateUtil.generateTime(3_725_000))
        // -10011 is the input that gives the test-account label instead of a date.
        assertEquals("测试账号", DateUtil.getDateFromSeconds(-10011))
        // The input is seconds. 1700049600 is noon UTC, so the expected date holds in any default
        // time zone within twelve hours of UTC.
        assertEquals("2023-11-15", DateUtil.getDateFromSeconds(1_700_049_600))
        // 4102488000 is also noon UTC, on the first day of 2100.
        assertEquals("2100-01-01", DateUtil.getDateFromSeconds(4_102_488_000))
        // The expected value is built from now plus 30 × 86400000 ms, formatted by
        // longDateToNormalDate.
        assertEquals(DateUtil.longDateToNormalDate(System.currentTimeMillis() + 30 * 86_400_000L), DateUtil.dayToSecond(30))
    }
}
