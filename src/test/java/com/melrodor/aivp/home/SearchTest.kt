/*
 * Drives the lines-search and keyword-search screens with Robolectric against the test backend's
 * data. It checks what each list shows after the first page, after a forced load-more, and after a
 * category or keyword change. Each step waits for the adapter's item count to reach the expected
 * size before reading texts. Taps on rows check the Intent for DownLoadActivity and its extras.
 * The keyword test also checks how the result list and the keyword list trade places as the input
 * changes.
 */
package com.melrodor.aivp.home

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.R
import com.melrodor.aivp.base.bean.InnerKeyFragmengBean
import com.melrodor.aivp.nextStarted
import com.melrodor.aivp.settle
import com.melrodor.aivp.startNext
import com.melrodor.aivp.texts
import com.melrodor.aivp.ui.activity.DownLoadActivity
import com.melrodor.aivp.ui.activity.LinesSearchActivity
import com.melrodor.aivp.ui.activity.SearchActivity
import com.melrodor.aivp.viewWithText
import com.melrodor.aivp.waitUntil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/**
 * The h1200dp qualifier gives every test in this class a screen 1200dp tall.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1200dp")
class SearchTest {
    /** Categories as tabs, videos of the first category, load more, switching category, open a video. */
    @Test
    fun linesSearchPagesSwitchesCategoryAndOpensVideo() {
        val lines = Robolectric.buildActivity(LinesSearchActivity::class.java).setup().get()
        val grid = lines.findViewById<RecyclerView>(R.id.lines_search_recycler)
        // The first page holds six videos for the first tab's category, and the count is awaited
        // because the list is filled after setup returns.
        waitUntil { grid.adapter!!.itemCount == 6 }
        assertEquals(listOf("热门台词", "经典影视", "搞笑片段"), texts(lines.findViewById(R.id.tab_layout)))
        settle()
        // A forced load-more appends the next page: the count goes from 6 to 8, and the two new
        // rows are the last two texts.
        lines.findViewById<SmartRefreshLayout>(R.id.lines_refresh).autoLoadMore()
        waitUntil { grid.adapter!!.itemCount == 8 }
        settle()
        assertEquals(listOf("你若安好，便是晴天", "不忘初心，方得始终"), texts(grid).takeLast(2))

        // Clicking the third tab replaces the list rather than appending to it, so the count drops
        // to the two videos of that category.
        lines.findViewById<View>(R.id.tab_layout).viewWithText("搞笑片段")!!.performClick()
        waitUntil { grid.adapter!!.itemCount == 2 }
        settle()
        assertEquals(listOf("我不是针对你，我是说在座的各位", "你这瓜保熟吗"), texts(grid))
        // Child 1 is the second laid-out row. Its video has id 302, and the Intent carries the
        // tab's category name as its title.
        grid.getChildAt(1).performClick()
        val open = nextStarted()!!
        assertEquals(DownLoadActivity::class.java.name, open.component!!.className)
        assertEquals("搞笑片段", open.getStringExtra("title"))
        assertEquals(302, open.getParcelableExtra<InnerKeyFragmengBean>("videoBean")!!.id)
    }

    /** Categories shown as keywords (one opens lines search on it), empty input ignored, typed keyword, load more, open a video, a keyword with no result. */
    @Test
    fun keywordSearchListsPagesAndOpensVideos() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val keywords = search.findViewById<RecyclerView>(R.id.search_find_recycler)
        waitUntil { keywords.adapter!!.itemCount == 3 }
        settle()
        assertEquals(listOf("热门台词", "经典影视", "搞笑片段"), texts(keywords))
        // findContainingItemView climbs from the label to the item's root view, whose click opens
        // lines search for that category.
        keywords.findContainingItemView(keywords.viewWithText("经典影视")!!)!!.performClick()
        // The next started activity is a LinesSearchActivity listing the three videos of the
        // tapped category.
        val lines = startNext() as LinesSearchActivity
        val linesGrid = lines.findViewById<RecyclerView>(R.id.lines_search_recycler)
        waitUntil { linesGrid.adapter!!.itemCount == 3 }
        settle()
        assertEquals("出来混，迟早要还的", texts(linesGrid).last())

        // Searching while the input is still empty is ignored: no result list is added and the
        // keyword list stays visible.
        search.findViewById<View>(R.id.search_bt).performClick()
        settle()
        assertNull(search.findViewById<View>(R.id.keyfragmentRecyclerView))
        assertEquals(View.VISIBLE, keywords.visibility)

        search.findViewById<EditText>(R.id.edit).setText("台词")
        search.findViewById<View>(R.id.search_bt).performClick()
        // The result list is looked up inside the wait because it only exists after a non-empty
        // search, and the ?. calls keep the condition false until then.
        waitUntil { search.findViewById<RecyclerView>(R.id.keyfragmentRecyclerView)?.adapter?.itemCount == 6 }
        val grid = search.findViewById<RecyclerView>(R.id.keyfragmentRecyclerView)
        settle()
        assertEquals(View.GONE, keywords.visibility)
        assertEquals(listOf("我命由我不由天", "曾经有一份真挚的爱情摆在我面前", "我不是针对你，我是说在座的各位"), texts(grid).take(3))
        // Load-more takes the results from 6 to 12, and the first row is still video 101.
        search.findViewById<SmartRefreshLayout>(R.id.keyfragmentRefresh).autoLoadMore()
        waitUntil { grid.adapter!!.itemCount == 12 }
        settle()
        grid.getChildAt(0).performClick()
        val open = nextStarted()!!
        assertEquals(DownLoadActivity::class.java.name, open.component!!.className)
        assertEquals(101, open.getParcelableExtra<InnerKeyFragmengBean>("videoBean")!!.id)

        // A keyword that finds nothing leaves no old rows to tap.
        search.findViewById<EditText>(R.id.edit).setText("没有这样的视频")
        search.findViewById<View>(R.id.search_bt).performClick()
        waitUntil { true }
        settle()
        assertEquals(0, grid.childCount)

        // Clearing the text alone, without pressing search, removes the result list and shows the
        // keywords again.
        search.findViewById<EditText>(R.id.edit).setText("")
        assertNull(search.findViewById<View>(R.id.keyfragmentRecyclerView))
        assertEquals(View.VISIBLE, keywords.visibility)
    }
}
