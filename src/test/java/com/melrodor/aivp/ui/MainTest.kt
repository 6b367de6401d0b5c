/*
 * Exercises MainActivity under Robolectric: the bottom tab bar in magicIndicator with its
 * ViewPager, the exit that needs two back presses, the profile refresh on open, and the video pick
 * flow from storage permission through login and VIP to the editor. Tab views share ids, so they
 * are gathered by walking the view tree, and icons are compared by the resource id Robolectric
 * records for each drawable. The pick test registers Picked so that each gallery result URI
 * resolves to a fixed cursor row, one row per refusal rule.
 */
package com.melrodor.aivp.ui

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.R
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.becomeVip
import com.melrodor.aivp.becomeVipAndRefresh
import com.melrodor.aivp.clearStarted
import com.melrodor.aivp.grantStorage
import com.melrodor.aivp.login
import com.melrodor.aivp.nextClass
import com.melrodor.aivp.nextStarted
import com.melrodor.aivp.storedUser
import com.melrodor.aivp.toastText
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.ui.activity.EditVideoActivity
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class MainTest {
    /**
     * Used to resolve colour resources.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each call builds a fresh MainActivity through setup, so one built after a server-side change
     * loads the changed data.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Depth-first collection of every view with the given id, the parent before its children; the
     * cast to T is unchecked.
     */
    private fun <T : View> all(v: View, id: Int): List<T> =
        (if (v.id == id) listOf(v as T) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all<T>(v.getChildAt(it), id) } else emptyList())

    private fun tabTexts(main: MainActivity) = all<TextView>(main.magicIndicator, R.id.tabText)
    /**
     * Icons are compared by the resource id each drawable was created from.
     */
    private fun tabIcons(main: MainActivity) = all<ImageView>(main.magicIndicator, R.id.tabImage).map { shadowOf(it.drawable).createdFromResId }
    /**
     * Resolved with no theme, for comparison with each tab's current text colour.
     */
    private fun colour(id: Int) = app.resources.getColor(id, null)

    /** Four tabs with their icons, selection switches page, icon and colour; back twice leaves. */
    @Test
    fun tabsSwitchPagesAndBackTwiceLeaves() {
        val main = main()
        assertEquals(listOf("首页", "横转竖", "去水印", "我的"), tabTexts(main).map { it.text.toString() })
        assertEquals(4, main.viewPager.adapter!!.count)
        // At start the first tab is selected: its icon is main_bottom_two and its text
        // app_main_one, while the others use the app_main_two colour.
        assertEquals(listOf(R.drawable.main_bottom_two, R.drawable.main_bottom_three, R.drawable.main_bottom_four, R.drawable.main_bottom_five), tabIcons(main))
        assertEquals(listOf(R.color.app_main_one, R.color.app_main_two, R.color.app_main_two, R.color.app_main_two).map(::colour),
            tabTexts(main).map { it.currentTextColor })

        (tabTexts(main)[2].parent.parent as View).performClick()
        assertEquals(2, main.viewPager.currentItem)
        // After selecting tab 2, the first tab's icon turns to main_bottom_one and the third's to
        // main_bottom_six, and the app_main_one colour moves to the third tab.
        assertEquals(listOf(R.drawable.main_bottom_one, R.drawable.main_bottom_three, R.drawable.main_bottom_six, R.drawable.main_bottom_five), tabIcons(main))
        assertEquals(listOf(R.color.app_main_two, R.color.app_main_two, R.color.app_main_one, R.color.app_main_two).map(::colour),
            tabTexts(main).map { it.currentTextColor })

        // The first back press only shows the toast; the second finishes the activity.
        main.onBackPressed()
        assertEquals("再按一次返回键退出应用", toastText())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /** In audit mode there are three tabs and pages, without 去水印 (fresh sandbox, so the tab lists are built in audit mode). */
    @Test
    @Config(instrumentedPackages = ["com.melrodor.aivp.exmaine"])
    fun auditModeHasThreeTabs() {
        // Set before the activity is built, so that its tab lists follow audit mode.
        ExmaineHelper.setExmainData(true)
        try {
            val main = main()
            assertEquals(listOf("首页", "横转竖", "我的"), tabTexts(main).map { it.text.toString() })
            assertEquals(3, main.viewPager.adapter!!.count)
        } finally {
            // isEx is static, so it is reset for later tests even when an assert fails.
            ExmaineHelper.isEx = false
        }
    }

    /** A logged-in user's profile is refreshed from the server when the main screen opens. */
    @Test
    fun profileIsRefreshedFromTheServer() {
        val user = login()
        // becomeVip changes only the server side; the stored user stays non-VIP until the main
        // screen refreshes it.
        becomeVip(user)
        assertEquals(0, storedUser()!!.vipGrade)
        main()
        waitUntil { storedUser()!!.vipGrade == 1 }
        assertEquals(user.userId, storedUser()!!.userId)
    }

    /** Storage permission, then a logged-out user goes to login, a non-VIP to the VIP centre, a paid VIP to the picker. */
    @Test
    fun pickingAVideoNeedsPermissionLoginAndVip() {
        var main = main()
        // Reads the var main on each call, so after main is reassigned the click goes to the new
        // activity.
        val pick = { main.findViewById<View>(R.id.vertically_img).performClick() }
        pick()
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        // Cleared so that a null nextStarted proves the denial started nothing.
        clearStarted()
        // Every requested permission is denied.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals("您拒绝该权限,功能将无法使用", toastText())
        assertNull(nextStarted())

        grantStorage()
        pick()
        assertEquals(LoginActivity::class.java.name, nextClass())

        // The stored user is still non-VIP here, so the pick leads to the VIP centre.
        becomeVip(login())
        pick()
        assertEquals(CenterVipActivity::class.java.name, nextClass())

        // A new main screen refreshes the profile, and the pick then reaches the picker.
        main = main()
        waitUntil { storedUser()!!.vipGrade == 1 }
        pick()
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        // The picker is started for a result with request code 10001; receiveResult later answers
        // that same intent.
        assertEquals(10001, picker.requestCode)
    }

    /** The picked item is refused when it is an image, has no file path (no value, no column) or is over 100MB (also past 2GB); a video opens the editor. */
    @Test
    fun pickedVideoIsCheckedBeforeTheEditor() {
        // Registers Picked under AUTHORITY so that the content URIs sent back by choose resolve to
        // its rows.
        Robolectric.setupContentProvider(Picked::class.java, AUTHORITY)
        grantStorage()
        becomeVipAndRefresh(login())
        val main = main()
        // Starts the picker, clears the started record, and feeds back the row's URI as the
        // result. It returns whatever that result started, or null if nothing started.
        fun choose(name: String): Intent? {
            ShadowToast.reset()
            main.hasPermission()
            val picker = shadowOf(main).nextStartedActivityForResult.intent
            clearStarted()
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://$AUTHORITY/$name")))
            return nextStarted()
        }
        // Both image rows are refused with the same toast as a missing path.
        assertNull(choose("photo"))
        assertEquals("请先从相册把视频下载到本地在进行读取", toastText())
        assertNull(choose("png"))
        assertEquals("请先从相册把视频下载到本地在进行读取", toastText())
        assertNull(choose("cloud"))
        assertEquals("请先从相册把视频下载到本地在进行读取", toastText())
        assertNull(choose("nocolumn"))
        assertEquals("请先从相册把视频下载到本地在进行读取", toastText())
        // "big" is 104857601 bytes, one byte over 100 × 1024 × 1024 = 104857600. "huge" is
        // 3221225472, above Int.MAX_VALUE (2147483647), and is still refused for size.
        assertNull(choose("big"))
        assertEquals("视频限制100MB", toastText())
        assertNull(choose("huge"))
        assertEquals("视频限制100MB", toastText())
        // "clip" is exactly 104857600 bytes and is accepted, so the 100MB limit is inclusive.
        val edit = choose("clip")!!
        assertNull(toastText())
        assertEquals(EditVideoActivity::class.java.name, edit.component!!.className)
        assertEquals("/sdcard/DCIM/clip.mp4", edit.getStringExtra("videoPath"))
        assertEquals(1920, edit.getIntExtra("videoWidth", 0))
        assertEquals(1080, edit.getIntExtra("videoHeight", 0))
    }

    /** The gallery's media rows: DATA, SIZE, DISPLAY_NAME, WIDTH, HEIGHT by the URI's last segment; "nocolumn" has no DATA column. */
    class Picked : ContentProvider() {
        /**
         * Each entry maps a URI segment to its DATA path and its SIZE as a string; "cloud" has a
         * null path.
         */
        private val rows = mapOf(
            "photo" to listOf("/sdcard/DCIM/a.jpg", "2048"),
            "png" to listOf("/sdcard/DCIM/b.png", "2048"),
            "cloud" to listOf(null, "2048"),
            "nocolumn" to listOf("/sdcard/DCIM/c.mp4", "2048"),
            "big" to listOf("/sdcard/DCIM/big.mp4", "104857601"),
            "huge" to listOf("/sdcard/DCIM/huge.mp4", "3221225472"),
            "clip" to listOf("/sdcard/DCIM/clip.mp4", "104857600"),
        )

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // getValue throws for a segment not in rows.
            val (path, size) = rows.getValue(uri.lastPathSegment!!)
            val values = mapOf(MediaStore.Video.Media.DATA to path, MediaStore.Video.Media.SIZE to size,
                MediaStore.Video.Media.DISPLAY_NAME to path?.substringAfterLast('/'),
                MediaStore.Video.Media.WIDTH to 1920, MediaStore.Video.Media.HEIGHT to 1080)
            // The DATA column is dropped only for "nocolumn"; the remaining columns keep the
            // projection's order.
            val columns = projection!!.filter { uri.lastPathSegment != "nocolumn" || it != MediaStore.Video.Media.DATA }
            // One row, with values in column order; a requested column absent from values gets
            // null.
            return MatrixCursor(columns.toTypedArray()).apply { addRow(columns.map { values[it] }) }
        }

        /**
         * Only query is used; the other members are inert stubs.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private companion object {
        const val AUTHORITY = "com.melrodor.aivp.test.media"
    }
}
