/*
 * Tests the video download page and its free-download counter. page() opens DownLoadActivity with
 * one InnerKeyFragmengBean. A download then takes one of four routes. Without a user it goes to
 * login. While the MMKV consumptionCount is above zero it goes through ConsumptionDialog. At zero
 * it goes to the VIP centre. For a VIP it goes straight to saving. Building MainActivity after
 * login sets the count to 3. The last test checks the search page's loading timeout.
 */
package com.melrodor.aivp.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.awaitPicture
import com.melrodor.aivp.R
import com.melrodor.aivp.base.bean.InnerKeyFragmengBean
import com.melrodor.aivp.becomeVipAndRefresh
import com.melrodor.aivp.dialog.ConsumptionDialog
import com.melrodor.aivp.downloaded
import com.melrodor.aivp.landed
import com.melrodor.aivp.login
import com.melrodor.aivp.media
import com.melrodor.aivp.nextClass
import com.melrodor.aivp.screenTexts
import com.melrodor.aivp.texts
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.ui.activity.DownLoadActivity
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.ui.activity.SearchActivity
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

@RunWith(AppTestRunner::class)
class DownLoadTest {
    private val base = AppTestRunner.BACKEND.baseUrl
    private val mmkv get() = MMKV.defaultMMKV()!!
    /**
     * Remaining free downloads, read again from the default MMKV store on each access.
     */
    private val count get() = mmkv.decodeInt("consumptionCount")
    /**
     * The saved copy of clip.mp4; it is deleted before a later download so that landed() checks a
     * new file.
     */
    private val saved get() = downloaded("clip.mp4")

    private fun page(): DownLoadActivity {
        val bean = InnerKeyFragmengBean(203, "出来混，迟早要还的", "经典影视台词", "", "$base/media/poster2.jpg",
            "$base/media/clip.mp4", "$base/media/poster2.jpg", "$base/media/clip.mp4", 1, 70)
        val intent = Intent(RuntimeEnvironment.getApplication(), DownLoadActivity::class.java)
            .putExtra("videoBean", bean).putExtra("title", "经典影视")
        return Robolectric.buildActivity(DownLoadActivity::class.java, intent).setup().get()
    }

    /**
     * Casts the newest dialog, so it fails if the last dialog shown is of another kind.
     */
    private fun consumptionDialog(): ConsumptionDialog = ShadowDialog.getLatestDialog() as ConsumptionDialog

    private fun awaitSaved() {
        // The toast is awaited first, and then the saved file's bytes are compared with the clip.
        waitUntil { toastText() == "已保存到相册" }
        landed("clip.mp4", media("clip.mp4"))
    }

    /** Plays the video with its poster; download by login, free count (ConsumptionDialog), none left, paid VIP; the file saved. */
    @Test
    fun videoPagePlaysAndDownloadsByLoginVipAndFreeCount() {
        val page = page()
        assertEquals(listOf("返回", "经典影视", "出来混，迟早要还的", "下载视频"), page.screenTexts())
        assertEquals("$base/media/clip.mp4", page.binding.video.url)
        assertTrue(page.binding.video.isInPlayingState)
        awaitPicture(page.binding.video.thumbImageView)
        page.binding.download.performClick()
        // Without a user, the download opens login and shows no dialog.
        assertEquals(LoginActivity::class.java.name, nextClass())

        val user = login()
        // Building MainActivity after login grants the 3 free downloads that the dialog then
        // shows.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        page.binding.download.performClick()
        val dialog = consumptionDialog()
        assertEquals(listOf("关闭", "剩余免费下载次数：", "3", "使用一次免费下载"), texts(dialog.window!!.decorView))
        dialog.findViewById<View>(R.id.id_dialog_consumption_apply).performClick()
        // One use lowers the count from 3 to 2 and starts the save.
        assertEquals(2, count)
        awaitSaved()

        mmkv.encode("consumptionCount", 0)
        page.binding.download.performClick()
        assertEquals(CenterVipActivity::class.java.name, nextClass())

        becomeVipAndRefresh(user)
        saved.delete()
        page.binding.download.performClick()
        // A VIP download skips the dialog, leaves the count at 0 and opens no other page.
        assertFalse(ShadowDialog.getLatestDialog() is ConsumptionDialog)
        awaitSaved()
        assertEquals(0, count)
        assertNull(nextClass())
    }

    /** freeInit grants the free downloads once and never raises them; minCount stops at 0. */
    @Test
    fun freeCountIsGrantedOnceAndNeverGoesBelowZero() {
        login()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(3, count)
        val page = page()
        var applied = 0
        // Four uses against three grants: the callback runs every time, but the count stops at 0
        // instead of going to -1.
        repeat(4) {
            ConsumptionDialog(page) { applied++ }.show()
            consumptionDialog().findViewById<View>(R.id.id_dialog_consumption_apply).performClick()
        }
        assertEquals(4, applied)
        assertEquals(0, count)
        // A second MainActivity does not grant the downloads again, so the count stays 0 and the
        // download goes to the VIP centre.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(0, count)
        page.binding.download.performClick()
        assertEquals(CenterVipActivity::class.java.name, nextClass())
    }

    /** A result arriving after LoadDialog's timeout is dropped (SearchViewModel); one in time is shown. */
    @Test
    fun resultAfterLoadingTimeoutIsDropped() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Waits for the three suggested keywords before searching.
        waitUntil { search.findViewById<RecyclerView>(R.id.search_find_recycler).adapter!!.itemCount == 3 }
        search.findViewById<EditText>(R.id.edit).setText("台词")
        search.findViewById<View>(R.id.search_bt).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Lets 6.5 s of wall-clock time pass before the main looper runs its due tasks. By then
        // the loading dialog has closed, and the late first response has built no result list.
        Thread.sleep(6500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(search.findViewById<View>(R.id.keyfragmentRecyclerView))

        // The same search again, answered in time, fills the result list with 6 items and closes
        // the dialog.
        search.findViewById<View>(R.id.search_bt).performClick()
        waitUntil { search.findViewById<RecyclerView>(R.id.keyfragmentRecyclerView)?.adapter?.itemCount == 6 }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
