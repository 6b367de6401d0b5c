/*
 * Checks the more-settings screen and the pages it opens: version and cache labels, the confirm
 * dialog around clearing the cache, agreement and tutorial pages in WebViewActivity, the store
 * link, about us, logout and account cancellation. Screens are built with Robolectric and read
 * through their view binding, and started activities are taken from the application's
 * started-activity queue. The web helper pairs a WebViewActivity's title with the URL its WebView
 * last loaded, so each page check is one pair comparison. Confirm dialogs are found with
 * ShadowDialog and answered through their button ids.
 */
package com.melrodor.aivp.more

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.TextView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.R
import com.melrodor.aivp.clickDialog
import com.melrodor.aivp.login
import com.melrodor.aivp.nextClass
import com.melrodor.aivp.nextStarted
import com.melrodor.aivp.screenTexts
import com.melrodor.aivp.startNext
import com.melrodor.aivp.storedUser
import com.melrodor.aivp.texts
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.AboutUsActivity
import com.melrodor.aivp.ui.activity.CourseActivity
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MoreSettingActivity
import com.melrodor.aivp.ui.activity.WebViewActivity
import com.melrodor.aivp.waitUntil
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(AppTestRunner::class)
class SettingsTest {
    /**
     * Returns a fresh MoreSettingActivity on each call, taken through setup so that its labels are
     * filled when read.
     */
    private fun settings() = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()

    /**
     * Fails unless the activity is a WebViewActivity. Otherwise it returns the title text and the
     * URL the shadow WebView last loaded, which is null if none was loaded.
     */
    private fun web(a: Activity?): Pair<String, String?> {
        assertEquals(WebViewActivity::class.java, a!!.javaClass)
        return a.findViewById<TextView>(R.id.tv_title).text.toString() to
            shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    /** Version and cache size shown; clearing asks first, cancel keeps the cache, confirm empties it. */
    @Test
    fun versionAndCacheSizeAndClearing() {
        val app = RuntimeEnvironment.getApplication()
        // The 2048 bytes written under cacheDir show as 2.00KB, since 2048 / 1024 = 2.00.
        val junk = File(app.cacheDir, "v/part.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        // The version name is set on the shadow package info before the activity is built, and the
        // activity then shows it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.3.4"
        val s = settings()
        assertEquals("2.3.4", s.binding.appVersionText.text.toString())
        assertEquals("2.00KB", s.binding.cacheLabel.text.toString())
        assertTrue("更多设置" in s.screenTexts())

        s.binding.cacheLayout.performClick()
        assertTrue("确定要清空缓存吗？" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        // The end button dismisses the dialog without clearing, so the file must still exist.
        clickDialog(R.id.id_dialog_double_end)
        assertTrue(junk.exists())
        s.binding.cacheLayout.performClick()
        // Confirming deletes the file, resets the label to 0B and shows a toast.
        clickDialog(R.id.id_dialog_double_sure)
        assertFalse(junk.exists())
        assertEquals("0B", s.binding.cacheLabel.text.toString())
        assertEquals("已清除", toastText())
    }

    /** Agreements open WebViewActivity with their url and title, praise the store (nothing without one), about us its page. */
    @Test
    fun agreementsPraiseAndAboutUsOpenTheirPages() {
        val s = settings()
        s.binding.userAgreementLayout.performClick()
        assertEquals("用户协议" to "http://www.company.example/docs/aivp_100.html", web(startNext()))
        s.binding.privacyLayout.performClick()
        assertEquals("隐私协议" to "http://www.company.example/docs/aivp_101.html", web(startNext()))

        // The rating click starts an ACTION_VIEW Intent on the store's details URI for this
        // package.
        s.binding.praiseLayout.performClick()
        val market = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.melrodor.aivp", market.dataString)
        // With activity checking on, Robolectric only starts Intents that some activity resolves.
        // With no store installed, the second praise click starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        s.binding.praiseLayout.performClick()
        assertNull(nextStarted())

        s.binding.aboutUsLayout.performClick()
        val about = startNext() as AboutUsActivity
        assertTrue(about.screenTexts().containsAll(listOf("关于我们", about.getString(R.string.app_name))))
        // Back on about us finishes that activity, and the same view id on settings finishes
        // settings.
        about.findViewById<android.view.View>(R.id.back_cancel).performClick()
        assertTrue(about.isFinishing)
        s.findViewById<android.view.View>(R.id.back_cancel).performClick()
        assertTrue(s.isFinishing)
    }

    /** Logout and a confirmed account cancellation remove the stored user and open login. */
    @Test
    fun logoutAndCancelAccountRemoveTheUser() {
        // Each pass of the loop logs in again and builds a fresh settings screen, so the second
        // pass also starts with a stored user.
        val mmkv = MMKV.defaultMMKV()!!
        // false takes the logout path, and true takes the confirmed cancellation path.
        for (cancel in listOf(false, true)) {
            login()
            val s = settings()
            if (cancel) {
                s.binding.unregisterLayout.performClick()
                assertTrue("注销账号会清空所有数据是否继续" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
                clickDialog(R.id.id_dialog_double_sure)
            } else {
                s.binding.loginText.performClick()
            }
            assertTrue(s.isFinishing)
            assertNull(storedUser())
            // decodeInt gives 0 for an absent key, so 0 means the userId was removed or reset.
            assertEquals(0, mmkv.decodeInt("userId"))
            assertNull(mmkv.decodeString("token"))
            assertEquals(LoginActivity::class.java.name, nextClass())
        }
    }

    /** Tutorial groups and their entries from the server; an entry opens in WebViewActivity. */
    @Test
    fun tutorialsFromServerOpenInWebView() {
        login()
        val c = Robolectric.buildActivity(CourseActivity::class.java).setup().get()
        val list = c.findViewById<ExpandableListView>(R.id.course_expandable)
        // At least five children means the groups and entries have arrived from the server and
        // been laid out.
        waitUntil { list.childCount >= 5 }
        assertEquals(listOf("教程中心", "链接提取", "如何复制分享链接", "保存无水印图片和视频", "视频编辑", "横转竖怎么用"),
            c.screenTexts().filter { it != "返回" })
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it) == listOf("横转竖怎么用") }.findViewById<TextView>(R.id.tv_childName).performClick()
        // The tapped entry opens WebViewActivity with a generic tutorial title, at a page under
        // the test backend's base URL.
        val (title, url) = web(startNext())
        assertEquals("教程", title)
        assertEquals(AppTestRunner.BACKEND.baseUrl + "/media/tutorial-3.html", url)
    }
}
