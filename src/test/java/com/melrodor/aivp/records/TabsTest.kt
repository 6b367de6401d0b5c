/*
 * Drives the main screen's tabs under Robolectric with the app's test helpers. Each test stays a
 * guest or logs in, opens a tab fragment through mainTab and clicks its entries. It then checks
 * which activity or intent action started, what the record list shows, which tasks the server
 * still holds, and what the Unicorn customer-service SDK was given. Unicorn keeps static state
 * across tests, so freshStatics clears its login and options before each one. kfData reads the
 * JSON user data the SDK last received.
 */
package com.melrodor.aivp.records

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.backend
import com.melrodor.aivp.becomeVip
import com.melrodor.aivp.becomeVipAndRefresh
import com.melrodor.aivp.clearStarted
import com.melrodor.aivp.clickDialog
import com.melrodor.aivp.finishTasks
import com.melrodor.aivp.grantStorage
import com.melrodor.aivp.R
import com.melrodor.aivp.base.bean.InnerRecodeBean
import com.melrodor.aivp.login
import com.melrodor.aivp.mainTab
import com.melrodor.aivp.newTask
import com.melrodor.aivp.offline
import com.melrodor.aivp.nextStarted
import com.melrodor.aivp.row
import com.melrodor.aivp.rows
import com.melrodor.aivp.serverTaskIds
import com.melrodor.aivp.storedUser
import com.melrodor.aivp.texts
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.ui.activity.ChangeVDownLoadActivity
import com.melrodor.aivp.ui.activity.CourseActivity
import com.melrodor.aivp.ui.activity.HistoryActivity
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.SourceMaterialActivity
import com.melrodor.aivp.ui.fragment.MyFragment
import com.melrodor.aivp.ui.fragment.VerticallyFragment
import com.melrodor.aivp.ui.fragment.WatermarkFragment
import com.melrodor.aivp.util.KFUtils
import com.melrodor.aivp.waitUntil
import com.qiyukf.unicorn.api.Unicorn
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.job
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class TabsTest {
    /**
     * The Robolectric application, passed to KFUtils.initSDK.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStatics() {
        // Clearing the login and options here means the later checks on sessionTitle, userInfo and
        // options see only the current test's calls.
        Unicorn.logout()
        Unicorn.options = null
    }

    /**
     * mainTab returns a pair whose second part is the fragment. before is handed on to mainTab;
     * the 我的 test uses it to wait for the profile refresh before that tab is first shown.
     */
    private inline fun <reified F : Fragment> tab(before: () -> Unit = {}): F = mainTab<F>(before).second

    /**
     * Returns the component class name for an explicit intent, otherwise the intent's action, so
     * the picker comes back as Intent.ACTION_PICK; returns null when the click started nothing.
     */
    private fun opened(click: View): String? {
        // Clearing first ensures that the intent read afterwards was started by this click.
        clearStarted()
        click.performClick()
        waitUntil { true }
        return nextStarted()?.let { it.component?.className ?: it.action }
    }

    /**
     * The !! fails the test when no user info reached the SDK.
     */
    private fun kfData() = JsonParser.parseString(Unicorn.userInfo!!.data).asJsonObject

    /** Done/total and the empty text, pull-to-refresh, a finished record opens its page, delete with confirm; offline, delete keeps it. */
    @Test
    fun verticalTabShowsRecordsRefreshesAndDeletes() {
        val user = login()
        val tab = tab<VerticallyFragment>()
        // "0/0" is done/total for a user with no records; with none, the empty text shows and the
        // refresh layout stays hidden.
        waitUntil { tab.totalNumber.text == "0/0" }
        assertEquals(View.VISIBLE, tab.noText.visibility)
        assertEquals(View.GONE, tab.verticallyRefresh.visibility)

        // One finished task plus one still running under "QZM" should read "1/2": one done out of
        // two.
        val done = newTask(user)
        finishTasks(user)
        val running = newTask(user, "QZM")
        // The page loads on create and on resume; the later answer must land before the pull.
        waitUntil { tab.viewModel.viewModelScope.coroutineContext.job.children.none() }
        waitUntil { true }
        // A pull-to-refresh reloads the list after both tasks exist.
        tab.verticallyRefresh.autoRefresh()
        waitUntil { tab.totalNumber.text == "1/2" }
        assertEquals(View.GONE, tab.noText.visibility)
        val list = tab.recyclerView
        // Waits until both rows are bound, since row(1) needs a view holder.
        waitUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        // The later, still-running task sits at row 0 and the finished one at row 1.
        assertTrue(texts(list.row(0)).containsAll(listOf("处理中", "去字幕")))
        assertTrue(texts(list.row(1)).containsAll(listOf("已完成", "去台标")))
        // A record still processing starts nothing and only shows the toast.
        assertNull(opened(list.row(0)))
        assertEquals("正在云处理中，请耐心等待", toastText())
        list.row(1).performClick()
        val page = nextStarted()!!
        assertEquals(ChangeVDownLoadActivity::class.java.name, page.component!!.className)
        // The finished record is passed whole under "innerRecodeBean"; its _id must be the
        // finished task's.
        assertEquals(done, page.getParcelableExtra<InnerRecodeBean>("innerRecodeBean")!!._id)

        // Deletes the running record after the confirm dialog; the count drops to "1/1" and the
        // server keeps only the finished task.
        list.row(0).findViewById<View>(R.id.iRecodeInnerDelete).performClick()
        clickDialog(R.id.id_dialog_delete_tips_sure)
        waitUntil { tab.totalNumber.text == "1/1" }
        assertEquals(listOf(done), serverTaskIds(user))
        assertTrue(running !in serverTaskIds(user))

        // Offline, the same delete cannot reach the server, so the record and the "1/1" count
        // stay.
        offline {
            list.row(0).findViewById<View>(R.id.iRecodeInnerDelete).performClick()
            clickDialog(R.id.id_dialog_delete_tips_sure)
        }
        assertEquals("1/1", tab.totalNumber.text)
    }

    /** The convert and link entries send a guest to login, a non-VIP to the VIP centre, a VIP to the picker (in 横转竖 mode) and extraction. */
    @Test
    fun verticalTabEntriesFollowLoginAndVip() {
        // Storage is granted first so that the clicks reach the login and VIP checks.
        grantStorage()
        var tab = tab<VerticallyFragment>()
        assertEquals(LoginActivity::class.java.name, opened(tab.vertically))
        assertEquals(LoginActivity::class.java.name, opened(tab.linke))
        val user = login()
        assertEquals(CenterVipActivity::class.java.name, opened(tab.vertically))
        assertEquals(CenterVipActivity::class.java.name, opened(tab.linke))
        becomeVipAndRefresh(user)
        // The tab is fetched again after the refresh so that it sees the VIP user.
        tab = tab()
        // A different mode is posted first, so the check below proves that the click replaced it
        // with "HSP".
        EventBus.getDefault().postSticky("QZM")
        assertEquals(Intent.ACTION_PICK, opened(tab.vertically))
        assertEquals("HSP", EventBus.getDefault().getStickyEvent(String::class.java))
        assertEquals(SourceMaterialActivity::class.java.name, opened(tab.linke))
    }

    /** Course and extraction open for anyone; records, service and removal need login; removal needs VIP and then posts its mode and opens the picker. */
    @Test
    fun watermarkTabEntriesFollowLoginAndVip() {
        grantStorage()
        var tab = tab<WatermarkFragment>()
        // The tab's root view; the course, records and service entries are looked up by id in it.
        val v = tab.views
        assertEquals(CourseActivity::class.java.name, opened(v.findViewById(R.id.mMyCourseView)))
        assertEquals(SourceMaterialActivity::class.java.name, opened(tab.material))
        // As a guest, records, service and both removal entries all lead to login.
        for (id in listOf(R.id.mTransRecordView, R.id.mKfView, R.id.water_clear_tag, R.id.water_clear_subtitle)) {
            assertEquals(LoginActivity::class.java.name, opened(v.findViewById(id)))
        }
        val user = login()
        assertEquals(HistoryActivity::class.java.name, opened(v.findViewById(R.id.mTransRecordView)))
        assertEquals(CenterVipActivity::class.java.name, opened(tab.clear_tag))
        assertEquals(CenterVipActivity::class.java.name, opened(tab.clear_subtitle))
        becomeVipAndRefresh(user)
        tab = tab()
        // Each removal entry posts its own sticky mode before opening the picker: "QTB" for tag,
        // "QZM" for subtitle.
        assertEquals(Intent.ACTION_PICK, opened(tab.clear_tag))
        assertEquals("QTB", EventBus.getDefault().getStickyEvent(String::class.java))
        assertEquals(Intent.ACTION_PICK, opened(tab.clear_subtitle))
        assertEquals("QZM", EventBus.getDefault().getStickyEvent(String::class.java))
    }

    /** Customer service tells Qiyu the user with no purchase, then with the paid order's data, and opens the chat; offline, nothing opens. */
    @Test
    fun watermarkCustomerServiceSendsPurchaseData() {
        val user = login()
        var kf = tab<WatermarkFragment>().views.findViewById<View>(R.id.mKfView)
        // Logging out of Unicorn clears any earlier session, so a null sessionTitle shows that the
        // offline click opened nothing.
        Unicorn.logout()
        offline { kf.performClick() }
        assertNull(Unicorn.sessionTitle)
        kf.performClick()
        // The chat counts as open once a session title is set.
        waitUntil { Unicorn.sessionTitle != null }
        assertEquals(user.userId.toString(), Unicorn.userInfo!!.userId)
        assertEquals("该用户不是会员", kfData()["vip_pay_style"].asString)
        assertEquals(0, kfData()["vip_pay_count"].asInt)

        // becomeVipAndRefresh returns the paid order's trade number, which the checks below expect
        // in the data.
        val tradeNo = becomeVipAndRefresh(user)
        // The view is fetched from a new tab instance that reflects the refreshed VIP user.
        kf = tab<WatermarkFragment>().views.findViewById(R.id.mKfView)
        Unicorn.logout()
        kf.performClick()
        waitUntil { Unicorn.sessionTitle != null }
        assertEquals("专属人工客服", Unicorn.sessionTitle)
        val data = kfData()
        assertEquals("AI视频转换-${user.nickName}", data["real_name"].asString)
        // One payment of 29.
        assertEquals(listOf(1, 29), listOf(data["vip_pay_count"].asInt, data["vip_pay_money"].asInt))
        // The transaction value is "42" followed by the trade number.
        assertEquals(listOf("alipay", tradeNo, "42$tradeNo"), listOf("vip_pay_style", "merchant_no", "transaction").map { data[it].asString })
    }

    /** Guest header goes to login; a user's name and VIP button, a VIP's expiry date; the menu opens History and shows the records mark while a task is unseen. */
    @Test
    fun myTabShowsUserVipStateAndRecordsMark() {
        var tab = tab<MyFragment>()
        assertEquals(LoginActivity::class.java.name, opened(tab.loginView))
        val user = login()
        // A new task leaves a record unseen, which should show the spot on the 视频记录 row.
        newTask(user)
        tab = tab()
        assertEquals(user.nickName, tab.name.text)
        assertEquals(View.VISIBLE, tab.vipBt.visibility)
        assertEquals(View.GONE, tab.vipEndTime.visibility)
        val menu = tab.recyclerView
        waitUntil { menu.adapter!!.itemCount > 0 && menu.findViewHolderForAdapterPosition(1) != null }
        // The row is searched afresh on each call, because menu rows may be rebound while waiting.
        fun records() = menu.rows().first { texts(it).contains("视频记录") }
        waitUntil { records().findViewById<View>(R.id.spot).visibility == View.VISIBLE }
        assertEquals(HistoryActivity::class.java.name, opened(records()))

        becomeVip(user)
        // The profile refresh lands before 我的 is first opened; the page draws the refreshed user.
        tab = tab { waitUntil { storedUser()!!.vipGrade > 0 } }
        assertEquals(View.VISIBLE, tab.vipEndTime.visibility)
        // vipExpireDate is in seconds; times 1000 gives Date its milliseconds, formatted as a day
        // in the default time zone.
        val day = SimpleDateFormat("yyyy-MM-dd").format(Date(storedUser()!!.vipExpireDate * 1000))
        assertEquals("会员到期日期：$day", tab.vipEndTime.text)
        assertEquals(View.GONE, tab.vipBt.visibility)
    }

    /** 联系客服 in the menu sends the purchase data (an unpaid order counts as none) and opens the chat; offline, nothing opens. */
    @Test
    fun myTabCustomerServiceSendsPurchaseData() {
        val user = login()
        // Creates an unpaid order; the data below must still report no purchase.
        backend("v1/wechat/pay/prepay", user, "goodId=2")
        val menu = tab<MyFragment>().recyclerView
        // Waits until the menu is bound far enough to hold the 联系客服 row.
        waitUntil { menu.findViewHolderForAdapterPosition(2) != null }
        Unicorn.logout()
        offline { menu.rows().first { texts(it).contains("联系客服") }.performClick() }
        assertNull(Unicorn.sessionTitle)
        menu.rows().first { texts(it).contains("联系客服") }.performClick()
        waitUntil { Unicorn.sessionTitle != null }
        val data = kfData()
        assertEquals("AI视频转换-${user.nickName}", data["real_name"].asString)
        assertEquals(0, data["vip_pay_count"].asInt)
        assertTrue(data["vip_pay_style"].asString.startsWith("该用户暂未是会员"))
        // With no paid order, the three order fields are sent as empty strings.
        assertEquals(listOf("", "", ""), listOf("merchant_number", "merchant_no", "transaction").map { data[it].asString })
    }

    /** The SDK starts with the stored user's avatar (none without a user); user info goes out only for a stored user, under their id. */
    @Test
    fun customerServiceTakesTheStoredUser() {
        // Without a stored user, initSDK still sets options but no uiCustomization.
        KFUtils.initSDK(app)
        assertNotNull(Unicorn.options)
        assertNull(Unicorn.options.uiCustomization)
        // With no stored user, setKFUserInfo sends nothing.
        KFUtils.setKFUserInfo("{}")
        assertNull(Unicorn.userInfo)

        val user = login()
        // Called again after login, so the options are rebuilt with the user's avatar.
        KFUtils.initSDK(app)
        assertEquals(user.headUrl, Unicorn.options.uiCustomization.rightAvatar)
        assertTrue(Unicorn.options.uiCustomization.hideAudio)
        KFUtils.setKFUserInfo("{\"k\":1}")
        assertEquals(user.userId.toString(), Unicorn.userInfo!!.userId)
        assertEquals("{\"k\":1}", Unicorn.userInfo!!.data)
    }
}
