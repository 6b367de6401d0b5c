/*
 * Tests the home fragment inside MainActivity: its category tabs, the paged two-column video grid,
 * the banner and the entry buttons, and where each tap leads. home() builds a new MainActivity and
 * returns the views of its only HomeFragment. The second test calls home() again after login to
 * see how the routes change. Grid texts are read from laid-out children, so the 1200dp-tall screen
 * qualifier gives room for the rows.
 */
package com.melrodor.aivp.home

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.awaitPicture
import com.melrodor.aivp.R
import com.melrodor.aivp.base.bean.InnerKeyFragmengBean
import com.melrodor.aivp.grantStorage
import com.melrodor.aivp.login
import com.melrodor.aivp.nextClass
import com.melrodor.aivp.nextStarted
import com.melrodor.aivp.settle
import com.melrodor.aivp.texts
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.ui.activity.DownLoadActivity
import com.melrodor.aivp.ui.activity.LinesSearchActivity
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.ui.activity.SourceMaterialActivity
import com.melrodor.aivp.ui.fragment.HomeFragment
import com.melrodor.aivp.viewWithText
import com.melrodor.aivp.waitUntil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1200dp")
class HomeTest {
    private fun home(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().views
    }

    /** Categories as tabs, two-column grid with the posters, load more past the first page and the end, tab switch, open a video; on a device whose model name is not ASCII. */
    @Test
    fun homeListsCategoriesPagesAndOpensVideos() {
        // The device model name has non-ASCII characters, and the page must still load.
        ShadowBuild.setModel("红米 Note 13")
        val v = home()
        val grid = v.findViewById<RecyclerView>(R.id.home_recycler)
        // The first page of the first category has 6 items, shown two per row.
        waitUntil { grid.adapter!!.itemCount == 6 }
        assertEquals(listOf("热门台词", "经典影视", "搞笑片段"), texts(v.findViewById(R.id.magic_indicator)))
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("我命由我不由天", "做人要是没有梦想，跟咸鱼有什么分别", "人生若只如初见", "生活不止眼前的苟且",
            "我要打十个", "世界那么大，我想去看看"), texts(grid))
        awaitPicture(grid.getChildAt(0).findViewById(R.id.iv_img))
        grid.getChildAt(0).performClick()
        // The tapped item opens DownLoadActivity with the tab's name as its title and the item's
        // bean as videoBean.
        val open = nextStarted()!!
        assertEquals(DownLoadActivity::class.java.name, open.component!!.className)
        assertEquals("热门台词", open.getStringExtra("title"))
        assertEquals(101, open.getParcelableExtra<InnerKeyFragmengBean>("videoBean")!!.id)

        val refresh = v.findViewById<SmartRefreshLayout>(R.id.home_refresh)
        // Load more adds a second page of 2 items, 8 in all. A further request ends with a toast
        // and adds no items.
        refresh.autoLoadMore()
        waitUntil { grid.adapter!!.itemCount == 8 }
        assertEquals(listOf("你若安好，便是晴天", "不忘初心，方得始终"), texts(grid).takeLast(2))
        settle()
        refresh.autoLoadMore()
        waitUntil { toastText() == "没有更多的视频了" }
        assertEquals(8, grid.adapter!!.itemCount)

        v.findViewById<View>(R.id.magic_indicator).viewWithText("经典影视")!!.performClick()
        waitUntil { grid.adapter!!.itemCount == 3 }
        // Runs pending main-thread work so that the new category's rows are laid out before their
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("曾经有一份真挚的爱情摆在我面前", "我猜中了开头，却猜不中这结局", "出来混，迟早要还的"), texts(grid))
        grid.getChildAt(2).performClick()
        val open2 = nextStarted()!!
        assertEquals("经典影视", open2.getStringExtra("title"))
        assertEquals("出来混，迟早要还的", open2.getParcelableExtra<InnerKeyFragmengBean>("videoBean")!!.title)
    }

    /** Banner items, entries to lines search, link extraction and video editing, VIP button by login and VIP state. */
    @Test
    fun bannersEntriesAndVipButtonRoute() {
        grantStorage()
        val v = home()
        val banner = v.findViewById<Banner<Int, *>>(R.id.banner)
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        // Selects banner positions 1 to 3, one per banner item, clicks each selected page and
        // records the activity that starts.
        val opened = (0..2).map {
            banner.setCurrentItem(it + 1, false)
            shadowOf(Looper.getMainLooper()).idle()
            pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick()
            nextClass()
        }
        // Signed out, the first banner leads to login, and the other two open without it.
        assertEquals(listOf(LoginActivity::class.java.name, LinesSearchActivity::class.java.name,
            SourceMaterialActivity::class.java.name), opened)
        // Lines search and link extraction open without a user; vertical conversion and the VIP
        // centre ask for login.
        val entries = listOf(R.id.home_goto_linesActivity, R.id.home_video_analysis, R.id.home_change_vertically, R.id.home_center)
            .map { v.findViewById<View>(it).performClick(); nextClass() }
        assertEquals(listOf(LinesSearchActivity::class.java.name, SourceMaterialActivity::class.java.name,
            LoginActivity::class.java.name, LoginActivity::class.java.name), entries)

        login()
        // A fresh home page, built after login.
        val signedIn = home()
        signedIn.findViewById<View>(R.id.home_center).performClick()
        assertEquals(CenterVipActivity::class.java.name, nextClass())
        signedIn.findViewById<View>(R.id.home_change_vertically).performClick()
        // Signed in but not VIP, vertical conversion also leads to the VIP centre.
        assertEquals(CenterVipActivity::class.java.name, nextClass())
    }
}
