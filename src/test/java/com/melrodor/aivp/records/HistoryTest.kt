/*
 * Checks the history list of a user's server tasks, the task page it opens, and the seen-task
 * records behind the new-item dot. Tasks are created and finished at the test backend, the list is
 * rebuilt by opening a fresh HistoryActivity, and each row's spot view shows whether its task is
 * unseen. Seen tasks are kept in MMKV under oldList as an OldBean of (userId, taskId) pairs.
 * seen() overwrites that list directly, while opening ChangeVDownLoadActivity appends to it. The
 * 我的 tab mark and the HISTORY_SPOT_STATUS event are checked against the same records.
 */
package com.melrodor.aivp.records

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.Events
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.HistoryAdapter
import com.melrodor.aivp.base.bean.InnerRecodeBean
import com.melrodor.aivp.base.bean.OldBean
import com.melrodor.aivp.backend
import com.melrodor.aivp.clickDialog
import com.melrodor.aivp.clipUrl
import com.melrodor.aivp.downloaded
import com.melrodor.aivp.finishTasks
import com.melrodor.aivp.landed
import com.melrodor.aivp.login
import com.melrodor.aivp.mainTab
import com.melrodor.aivp.media
import com.melrodor.aivp.newTask
import com.melrodor.aivp.offline
import com.melrodor.aivp.nextStarted
import com.melrodor.aivp.row
import com.melrodor.aivp.rows
import com.melrodor.aivp.serverTaskIds
import com.melrodor.aivp.startNext
import com.melrodor.aivp.texts
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.ChangeVDownLoadActivity
import com.melrodor.aivp.ui.activity.HistoryActivity
import com.melrodor.aivp.ui.fragment.MyFragment
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.ijk.IjkVideo
import com.melrodor.aivp.waitUntil
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class HistoryTest {
    /**
     * Builds a fresh HistoryActivity and waits until its list holds count rows, since the tasks
     * arrive from the server.
     */
    private fun openHistory(count: Int): Pair<HistoryActivity, RecyclerView> {
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        waitUntil { history.recyclerView.adapter!!.itemCount == count }
        return history to history.recyclerView
    }

    /**
     * Gives the visibility of a row's new-task dot, which is VISIBLE while the task is unseen.
     */
    private fun spot(row: View) = row.findViewById<View>(R.id.spot).visibility

    /**
     * Replaces the whole seen list with the given (userId, taskId) pairs, keeping their order.
     */
    private fun seen(vararg pairs: Pair<Int, String>) = MMKV.defaultMMKV()!!.encode("oldList", OldBean(arrayListOf(*pairs)))

    /** The user's tasks, newest first; a running one only toasts, a finished one opens its page. */
    @Test
    fun historyListsTheTasksAndOpensOnlyFinishedOnes() {
        val user = login()
        // done is finished before the QZM task is created, so it is the older task and shows
        // second.
        val done = newTask(user)
        finishTasks(user)
        newTask(user, "QZM")
        val (history, list) = openHistory(2)
        assertEquals("历史记录", history.findViewById<TextView>(R.id.tv_title).text)
        assertTrue(texts(list.row(0)).containsAll(listOf("处理中", "去字幕")))
        assertTrue(texts(list.row(1)).containsAll(listOf("已完成", "去台标")))
        // Nothing is in the seen list yet, so both rows show the dot.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), list.rows().map(::spot))

        // A task still processing only shows a toast and starts nothing.
        list.row(0).performClick()
        assertEquals("正在云处理中，请耐心等待", toastText())
        assertNull(nextStarted())
        list.row(1).performClick()
        val page = nextStarted()!!
        assertEquals(ChangeVDownLoadActivity::class.java.name, page.component!!.className)
        assertEquals(done, page.getParcelableExtra<InnerRecodeBean>("innerRecodeBean")!!._id)
        // listSize carries the number of tasks in the list, here 2.
        assertEquals(2, page.getIntExtra("listSize", 0))

        // A row still shown after the list lost an item (removed, not yet redrawn) opens its own task.
        (list.adapter as HistoryAdapter).removeData(0)
        // Row 1's view is still bound to done, so the tap must open done rather than whatever now
        // sits at adapter position 1.
        list.row(1).performClick()
        assertEquals(done, nextStarted()!!.getParcelableExtra<InnerRecodeBean>("innerRecodeBean")!!._id)
    }

    /** Delete asks first; cancel keeps the task, confirm removes it here and at the server, a failed or offline delete keeps the row. */
    @Test
    fun deleteAsksFirstAndRemovesTheTask() {
        val user = login()
        val keep = newTask(user)
        // gone is the newer task, so it is row 0 and the one deleted below.
        val gone = newTask(user, "QZM")
        val (_, list) = openHistory(2)
        list.row(0).findViewById<View>(R.id.iv_more).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("确定删除这条记录吗？"))
        // The end button closes the dialog without a server call, so both ids remain.
        clickDialog(R.id.id_dialog_delete_tips_end)
        assertFalse(dialog.isShowing)
        assertEquals(setOf(keep, gone), serverTaskIds(user).toSet())

        list.row(0).findViewById<View>(R.id.iv_more).performClick()
        clickDialog(R.id.id_dialog_delete_tips_sure)
        // Confirming removes the row once the server delete succeeds. Only keep is left, shown as
        // 去台标.
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf(keep), serverTaskIds(user))
        assertTrue(texts(list.row(0)).contains("去台标"))

        // Deleting keep at the server first makes the screen's own delete fail, so the row must
        // stay and a failure toast must appear.
        backend("v1/aivp/user/task/delete", user, "taskId=$keep")
        list.row(0).findViewById<View>(R.id.iv_more).performClick()
        clickDialog(R.id.id_dialog_delete_tips_sure)
        waitUntil { toastText() == "删除失败" }
        assertEquals(1, list.adapter!!.itemCount)

        // With the network off the delete cannot reach the server, and the single row stays.
        offline {
            list.row(0).findViewById<View>(R.id.iv_more).performClick()
            clickDialog(R.id.id_dialog_delete_tips_sure)
        }
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** The task page plays the result, saves it to Downloads and records the task as seen, which clears its mark in History. */
    @Test
    fun taskPagePlaysAndSavesTheResultAndMarksItSeen() {
        val user = login()
        val id = newTask(user)
        finishTasks(user)
        val list = openHistory(1).second
        list.row(0).performClick()
        val page = startNext() as ChangeVDownLoadActivity
        // taskBean is bound once the task's details are fetched, and until then the page's texts
        // are incomplete.
        waitUntil { page.binding.taskBean != null }
        assertTrue(texts(page.window.decorView).containsAll(listOf("去台标", page.binding.recodeBean!!.createAt)))
        val player = page.findViewById<IjkVideo>(R.id.ijkPlayer)
        assertEquals(clipUrl, player.url)
        assertTrue(player.isInPlayingState)
        // Opening the page alone has recorded (userId, id) as seen.
        assertEquals(listOf(user.userId to id), MMKV.defaultMMKV()!!.decodeParcelable("oldList", OldBean::class.java)!!.arrayList)

        // Removing an earlier clip.mp4 makes the landed check see this save rather than an old
        // file.
        downloaded("clip.mp4").delete()
        page.findViewById<View>(R.id.v_download_video_download).performClick()
        assertEquals("开始下载", toastText())
        waitUntil { toastText() == "已保存到相册" }
        landed("clip.mp4", media("clip.mp4"))

        // The open list keeps its dot until it is rebuilt, while a fresh History shows the dot
        // hidden.
        assertEquals(View.VISIBLE, spot(list.row(0)))
        assertEquals(View.GONE, spot(openHistory(1).second.row(0)))
    }

    /** History marks as new (dot) exactly the tasks whose ids are not in the seen list; none seen, all marked. */
    @Test
    fun historyMarksOnlyTasksNotInTheSeenList() {
        val user = login()
        // The ids are reversed to follow the newest-first row order, so ids[1] is the middle row.
        val ids = listOf(newTask(user), newTask(user), newTask(user)).reversed()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), openHistory(3).second.rows().map(::spot))
        // Marking the middle task, plus an id the list does not contain, hides only the middle
        // dot.
        seen(user.userId to ids[1], user.userId to "elsewhere")
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), openHistory(3).second.rows().map(::spot))
    }

    /** The 我的 records mark shows while a fetched task is missing from this user's seen records; other users' records do not count. */
    @Test
    fun myTabRecordsMarkCountsOnlyThisUsersSeenTasks() {
        val user = login()
        val a = newTask(user)
        val b = newTask(user)
        seen(user.userId to a, user.userId to b)
        val (main, tab) = mainTab<MyFragment>()
        fun mark() = tab.recyclerView.rows().first { texts(it).contains("视频记录") }.findViewById<View>(R.id.spot).visibility
        // Both tasks are seen by this user, so once the tab's rows load the mark is hidden.
        waitUntil { tab.recyclerView.adapter!!.itemCount > 2 && mark() == View.GONE }
        // b recorded under another user no longer counts, so the mark shows after the next pause
        // and resume.
        seen(user.userId to a, user.userId + 1 to b)
        main.pause().resume()
        waitUntil { mark() == View.VISIBLE }
        // Order and another user's extra record do not matter: with both tasks seen by this user,
        // the mark is hidden again.
        seen(user.userId + 1 to "x", user.userId to b, user.userId to a)
        main.pause().resume()
        waitUntil { mark() == View.GONE }
    }

    /**
     * Opens ChangeVDownLoadActivity directly with a finished 去台标 bean for the task id, the given
     * listSize and the newData flag.
     */
    private fun openPage(id: String, listSize: Int, newData: Boolean = false) {
        val bean = InnerRecodeBean(id, "", "已完成", 100, "", "0", 0, arrayListOf("QTB"), "去台标", newData)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeVDownLoadActivity::class.java)
            .putExtra("innerRecodeBean", bean).putExtra("listSize", listSize)
        Robolectric.buildActivity(ChangeVDownLoadActivity::class.java, intent).setup()
    }

    /** A task opened is recorded (user, id) once; HISTORY_SPOT_STATUS when this user's count reaches listSize; seen tasks and other users' records left out. */
    @Test
    fun openingATaskRecordsItOnceAndSignalsWhenAllAreSeen() {
        val mmkv = MMKV.defaultMMKV()!!
        // The current user is 7, and the seen list starts with one record for user 8 and one for
        // user 7.
        mmkv.encode("userId", 7)
        seen(8 to "x", 7 to "a")
        val events = Events(EventBusCallBack.Message.HISTORY_SPOT_STATUS).also { EventBus.getDefault().register(it) }
        // b is appended as (7, b). User 7 now has 2 records, below listSize 3, so no event is
        // sent.
        openPage("b", 3)
        assertEquals(listOf(8 to "x", 7 to "a", 7 to "b"), mmkv.decodeParcelable("oldList", OldBean::class.java)!!.arrayList)
        // Opening b again adds nothing and sends nothing, even though 2 equals this listSize of 2.
        openPage("b", 2)
        // With newData true, c is not recorded, and the list stays at three entries.
        openPage("c", 3, newData = true)
        assertEquals(3, mmkv.decodeParcelable("oldList", OldBean::class.java)!!.arrayList.size)
        assertEquals(emptyList<Any?>(), events.values)
        // c is recorded, and user 7 reaches a, b, c = 3 = listSize. User 8's record is not
        // counted, so this first event carries true.
        openPage("c", 3)
        assertEquals(listOf<Any?>(true), events.values)
    }
}
