package com.melrodor.aivp.edit

import android.app.Dialog
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.R
import com.melrodor.aivp.clickDialog
import com.melrodor.aivp.login
import com.melrodor.aivp.media
import com.melrodor.aivp.newTask
import com.melrodor.aivp.noCrash
import com.melrodor.aivp.nextClass
import com.melrodor.aivp.serverTasks
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.EditVideoActivity
import com.melrodor.aivp.ui.activity.EditVideoAfterActivity
import com.melrodor.aivp.ui.activity.HistoryActivity
import com.melrodor.aivp.util.sendEventSticky
import com.melrodor.aivp.viewWithText
import com.melrodor.aivp.waitUntil
import com.melrodor.aivp.widget.ImagViewStroke
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(AppTestRunner::class)
class EditVideoTest {
    /**
     * Order matters: a name's index here is used as its adapter position in proRecyclerView, so
     * this list must follow the order of the items the editor shows.
     */
    private val ratios = listOf("原始", "100%", "90%", "80%", "70%", "60%", "自定义")

    /** Opens the editor as the 横转竖 entry and MainActivity do, with a picked 1920x1080 video. */
    private fun editor(): EditVideoActivity {
        val clip = media("clip.mp4")
        // The clip is written to a real file in the public Movies folder so that videoPath points
        // at it; the first test compares the task's fileSize with this file's length.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4")
        file.parentFile!!.mkdirs()
        file.writeBytes(clip)
        // Posted sticky before the activity exists, so a subscriber registered during setup() can
        // still receive it; the first test expects the HSP switch to be on from the start.
        sendEventSticky("HSP")
        val intent = Intent(RuntimeEnvironment.getApplication(), EditVideoActivity::class.java)
            .putExtra("videoPath", file.path).putExtra("videoWidth", 1920).putExtra("videoHeight", 1080)
        return Robolectric.buildActivity(EditVideoActivity::class.java, intent).setup().get()
    }

    private fun EditVideoActivity.tab(name: String) = findViewById<View>(R.id.magic_indicator).viewWithText(name)!!.performClick()

    private fun EditVideoActivity.item(i: Int): View {
        proRecyclerView.scrollToPosition(i)
        // findViewHolderForAdapterPosition returns null until the scrolled-to row has been laid
        // out, so the wait must come before the non-null assertion on the next line.
        waitUntil { proRecyclerView.findViewHolderForAdapterPosition(i) != null }
        return proRecyclerView.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun EditVideoActivity.ratio(name: String) = item(ratios.indexOf(name)).performClick()

    /**
     * The pair the ratio test compares with its expected sizes; 原始 leaves 0 to 0 here, and finish
     * refuses that.
     */
    private fun EditVideoActivity.sent() = videoChangeEditVideoWidth to videoChangeEditVideoHeight

    /**
     * Fills both fields of the custom-size dialog and presses confirm; the dialog closes only when
     * both values pass its checks.
     */
    private fun Dialog.size(width: String, height: String) {
        findViewById<EditText>(R.id.id_dialog_hsp_width).setText(width)
        findViewById<EditText>(R.id.id_dialog_hsp_hight).setText(height)
        findViewById<TextView>(R.id.id_dialog_hsp_sure).performClick()
    }

    /** One switch at a time, none refused; a custom size is uploaded and the HSP task created, none when switched off during the upload. */
    @Test
    fun editsOneSwitchAtATimeUploadsAndCreatesTheTask() {
        val user = login()
        val a = editor()
        assertTrue(a.checkHSP.isChecked)
        // The switches are exclusive: turning one on turns the others off. Turning the current one
        // off again leaves none on, and finish refuses that with a toast.
        a.tab("去台标")
        a.checkQTB.performClick()
        assertTrue(a.checkQTB.isChecked)
        assertFalse(a.checkHSP.isChecked)
        a.tab("去字幕")
        a.checkQZM.performClick()
        assertFalse(a.checkQTB.isChecked)
        a.checkQZM.performClick()
        a.finish.performClick()
        assertEquals("请至少选择一项功能", toastText())

        // HSP is switched on again with a 720x1280 custom size, which closes the dialog.
        a.tab("横转竖")
        a.checkHSP.performClick()
        a.ratio("自定义")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.size("720", "1280")
        assertFalse(dialog.isShowing)
        // Switched off while the upload runs: nothing is submitted.
        noCrash {
            a.finish.performClick()
            a.checkHSP.performClick()
            // Waits for the upload's loading dialog to close; the activity must not finish,
            // because the switch was off by then.
            waitUntil(20) { !ShadowDialog.getLatestDialog().isShowing }
        }
        assertFalse(a.isFinishing)
        // The second attempt has the switch on, so it finishes and opens History.
        a.checkHSP.performClick()
        a.finish.performClick()
        waitUntil(20) { a.isFinishing }
        assertEquals(HistoryActivity::class.java.name, nextClass())

        val task = serverTasks(user)
        // Exactly one task exists on the server, so the aborted attempt created none.
        assertEquals(1, task.size())
        val t = task[0].asJsonObject
        assertEquals("横转竖", t["title"].asString)
        // The uploaded URL lies under the backend's /video/ path and starts with the user id
        // followed by an underscore.
        assertTrue(t["videoUrl"].asString.startsWith("${AppTestRunner.BACKEND.baseUrl}/video/${user.userId}_"))
        assertEquals(File(a.intent.getStringExtra("videoPath")!!).length().toString(), t["fileSize"].asString)
    }

    /** Each ratio sets the width/height sent; the custom size takes 32..2160 only; none chosen is refused. */
    @Test
    fun ratiosAndCustomSizeSetTheSentSize() {
        val a = editor()
        a.finish.performClick()
        assertEquals("请选择比例或者自定义裁剪", toastText())
        // For the 1920x1080 source, every ratio gives a height of 1920. The width rises by 192 for
        // each 10% step down, from 960 at 100% to 1728 at 60%.
        val widths = mapOf("100%" to 960, "90%" to 1152, "80%" to 1344, "70%" to 1536, "60%" to 1728)
        widths.forEach { (name, width) -> a.ratio(name); assertEquals(name, width to 1920, a.sent()) }
        a.ratio("原始")
        assertEquals(0 to 0, a.sent())
        a.finish.performClick()
        assertEquals("请选择比例或者自定义裁剪", toastText())

        a.ratio("60%")
        a.ratio("自定义")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("原视频宽高:1920-1080", dialog.findViewById<TextView>(R.id.id_dialog_hsp_tips).text.toString())
        dialog.size("", "100")
        assertEquals("请填写宽高像素", toastText())
        // Each case breaks one bound by one, on one side. 31 and 2161 are refused, the dialog
        // stays open and the 60% size of 1728x1920 is kept. 32 and 2160 are accepted below, so
        // both bounds are inclusive.
        for ((w, h) in listOf("31" to "100", "100" to "31", "2161" to "100", "100" to "2161")) {
            dialog.size(w, h)
            assertEquals("像素值范围32~2160", toastText())
            assertTrue(dialog.isShowing)
            assertEquals(1728 to 1920, a.sent())
        }
        dialog.size("32", "2160")
        assertFalse(dialog.isShowing)
        assertEquals(32 to 2160, a.sent())

        // Closing the dialog with its end button keeps the last accepted custom size.
        a.ratio("自定义")
        clickDialog(R.id.id_dialog_hsp_end)
        assertEquals(32 to 2160, a.sent())
        // Items are picked by their label's text color; only 60% is expected to carry it.
        val selected = ratios.filter { a.item(ratios.indexOf(it)).findViewById<TextView>(R.id.string_text).currentTextColor == 0xFF3370FF.toInt() }
        assertEquals(listOf("60%"), selected)
    }

    /** The task page polls the task, shows its progress (up the left edge near the end), counts down and returns to History when done. */
    @Test
    fun taskPageShowsProgressAndReturnsToHistoryWhenDone() {
        val user = login()
        val taskId = newTask(user)
        val intent = Intent(RuntimeEnvironment.getApplication(), EditVideoAfterActivity::class.java).putExtra("taskId", taskId)
        val controller = Robolectric.buildActivity(EditVideoAfterActivity::class.java, intent).setup()
        val a = controller.get()
        try {
            val img = a.findViewById<ImagViewStroke>(R.id.video_after_img)
            val title = a.findViewById<TextView>(R.id.text_title)
            val shown = mutableListOf<String>()
            // Records each drawn text but skips a repeat of the previous one, so the list holds
            // one entry per change of label.
            val canvas = object : Canvas() {
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                    if (shown.lastOrNull() != text) shown += text
                }
            }
            val titles = mutableListOf<String>()
            // Each poll draws the progress view and records the title's last line, until the page
            // finishes once the task is done.
            waitUntil { img.draw(canvas); titles += title.text.lines().last(); a.isFinishing }
            // minus removes only the first 0.0%, so the labels left must be exactly 34.0% and then
            // 68.0%.
            assertEquals(listOf("34.0%", "68.0%"), shown - "0.0%")
            assertEquals("处理需等待，5s后返回界面", titles.first { it.startsWith("处理需等待") })
            assertEquals("转换完成", toastText())
            assertEquals(HistoryActivity::class.java.name, nextClass())
            // The countdown goes on after the finish, and the title reaches 4s.
            waitUntil { title.text.endsWith("4s后返回界面") }

            // At 94% of a 300x100 frame the line has run 52px up the left edge, so it ends at y 48.
            val ends = mutableListOf<Float>()
            // Measured at exactly 300x100 so that the outline is drawn for a known frame size.
            img.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            img.setProgress(94f)
            img.draw(object : Canvas() {
                // Only the last coordinate of each call is kept, which is the y of the line's end;
                // a single call is expected.
                override fun drawLines(pts: FloatArray, paint: Paint) {
                    ends += pts.last()
                }
            })
            assertEquals(listOf(48f), ends)
        } finally {
            // Runs even when an assertion fails, so the page's lifecycle is always ended.
            controller.pause().stop().destroy()
        }
    }
}
