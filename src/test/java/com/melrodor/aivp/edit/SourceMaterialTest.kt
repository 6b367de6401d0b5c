/*
 * Tests link extraction on SourceMaterialActivity. A share text is typed into the link field and
 * the parse button is pressed. Then tabs of the parsed result are clicked, and the saved files,
 * the clipboard and the toasts are checked. extract() builds a fresh activity, and paste() reuses
 * it for later links. parsed() counts a visible tab indicator as a successful parse.
 */
package com.melrodor.aivp.edit

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.awaitPicture
import com.melrodor.aivp.R
import com.melrodor.aivp.becomeVipAndRefresh
import com.melrodor.aivp.landed
import com.melrodor.aivp.login
import com.melrodor.aivp.media
import com.melrodor.aivp.nextClass
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.ui.activity.SourceMaterialActivity
import com.melrodor.aivp.viewWithText
import com.melrodor.aivp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class SourceMaterialTest {
    /**
     * A getter, so each read asks the application context for the clipboard service again.
     */
    private val clipboard get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun extract(text: String): SourceMaterialActivity {
        val a = Robolectric.buildActivity(SourceMaterialActivity::class.java).setup().get()
        paste(a, text)
        return a
    }

    private fun paste(a: SourceMaterialActivity, text: String) {
        a.link.setText(text)
        a.link_bt.performClick()
    }

    private fun SourceMaterialActivity.parsed() = findViewById<View>(R.id.magicIndicator).visibility == View.VISIBLE

    /**
     * Finds the tab by its text anywhere in the window, not only inside the indicator.
     */
    private fun SourceMaterialActivity.tab(name: String) = window.decorView.viewWithText(name)!!.performClick()

    /** A paid user extracts an album (single picture shown, several, title) and a video, saves and copies. */
    @Test
    fun extractsAlbumAndVideoAndSavesThem() {
        val user = login()
        // VIP status is needed here: the second test shows that an unpaid user's save opens the
        // VIP centre instead.
        becomeVipAndRefresh(user)

        val a = extract("周末出游合集 https://share.test/s/album1 复制链接打开")
        waitUntil { a.parsed() }
        // Waits for the single picture to load before it is saved.
        awaitPicture(a.findViewById(R.id.one_img))
        a.findViewById<TextView>(R.id.one_img_save).performClick()
        landed("poster1.jpg", media("poster1.jpg"))

        a.tab("高清多图")
        val recy = a.findViewById<RecyclerView>(R.id.recy)
        assertEquals(3, recy.adapter!!.itemCount)
        a.findViewById<TextView>(R.id.more_img_save).performClick()
        // Saving with nothing selected is refused; the select-all box then marks all three
        // pictures.
        assertEquals("未选择图片", toastText())
        a.findViewById<CheckBox>(R.id.all_select).performClick()
        a.findViewById<TextView>(R.id.more_img_save).performClick()
        landed("poster2.jpg", media("poster2.jpg"))
        // The file lands under a .jpg name even though its bytes come from poster3.png.
        landed("poster3.jpg", media("poster3.png"))

        a.tab("复制文案")
        assertEquals("周末出游合集", a.findViewById<TextView>(R.id.title).text.toString())
        a.findViewById<TextView>(R.id.copy).performClick()
        assertEquals("周末出游合集", clipboard.text.toString())

        paste(a, "https://share.test/s/clip1")
        // A second link on the same activity; the wait is for the single-image view to be present
        // before switching to the video tab.
        waitUntil { a.findViewById<View>(R.id.one_img) != null }
        a.tab("视频下载")
        assertEquals("街头随拍的一段视频", a.findViewById<TextView>(R.id.video_title).text.toString())
        a.findViewById<TextView>(R.id.save).performClick()
        landed("clip.mp4", media("clip.mp4"))
        // This button copies the video's backend media URL instead of saving a file.
        a.findViewById<TextView>(R.id.no_change_save).performClick()
        assertTrue(clipboard.text.toString().startsWith("${AppTestRunner.BACKEND.baseUrl}/media/clip"))
    }

    /** A link the server can't parse shows its errMsg; an unpaid user's save opens the VIP centre. */
    @Test
    fun refusesUnknownLinksAndUnpaidSaves() {
        login()
        val a = extract("https://share.test/s/nothing")
        // The toast carries the server's errMsg for a link it can't parse, and the result tabs
        // stay hidden.
        waitUntil { toastText() == "暂不支持解析该链接" }
        assertFalse(a.parsed())
        paste(a, "https://share.test/s/photo1")
        waitUntil { a.parsed() }
        a.findViewById<TextView>(R.id.one_img_save).performClick()
        assertEquals(CenterVipActivity::class.java.name, nextClass())
    }

    /** The link regex takes the first URL out of share text and refuses text without one. */
    @Test
    fun pullsTheFirstUrlOutOfPastedText() {
        // No login is needed to parse. The URL is found even when Chinese text follows it with no
        // space, and the bracketed text becomes the title.
        val a = extract("【海边的日落】https://share.test/s/photo1复制此链接，打开看看")
        waitUntil { a.parsed() }
        a.tab("复制文案")
        assertEquals("海边的日落", a.findViewById<TextView>(R.id.title).text.toString())

        // Of two URLs, the first one, with its query string, is parsed; the title is the clip's,
        // not the album's.
        paste(a, "先看 https://share.test/s/clip1?from=share 再看 https://share.test/s/album1")
        waitUntil { a.findViewById<View>(R.id.one_img) != null }
        a.tab("复制文案")
        assertEquals("街头随拍的一段视频", a.findViewById<TextView>(R.id.title).text.toString())

        paste(a, "这段文字里没有链接")
        assertEquals("链接异常", toastText())
        // Clears the earlier toast, so the null below shows that blank input raises no toast at
        // all.
        ShadowToast.reset()
        paste(a, "   ")
        assertEquals(null, toastText())
    }
}
