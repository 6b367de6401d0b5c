/*
 * Groups checks of standalone pieces: fifteen filler activities loaded by class name, a console
 * program's output, the old SQLite cache database with DbData's cutting helper, and
 * HeadAndFootAdapter's wrapping of another adapter. The filler loop gives each screen one
 * ACTION_DOWN and checks it through a counter read before and after dispatch and a listener placed
 * on the content root. The console test swaps System.out for a UTF-8 buffer and puts the real
 * stream back in a finally block. The adapter test measures and lays out a real RecyclerView so
 * that all seven rows get bound.
 */
package com.melrodor.aivp.more

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.HeadAndFootAdapter
import com.melrodor.aivp.screenTexts
import com.melrodor.aivp.sqlit.DBHepler
import com.melrodor.aivp.sqlit.DbData
import com.melrodor.aivp.texts
import e.c.a.o.a
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import com.melrodor.aivp.main as testclassMain

@RunWith(AppTestRunner::class)
class MiscTest {
    /** Each of the fifteen filler screens opens, reports a touch to the tracker and passes it on. */
    @Test
    fun fillerScreensOpenAndPassTouchesOn() {
        val names = listOf(
            "vcgzjm12.Mxngce4", "vcgzjm12.Qayqab1", "vcgzjm12.Qiiklc2", "vcgzjm12.Qyvjwa0", "vcgzjm12.Ujeald3",
            "xfbdqv21.Doespa0", "xfbdqv21.Ibxkvc2", "xfbdqv21.Jgfzle4", "xfbdqv21.Rmclib1", "xfbdqv21.Yoznsd3",
            "zepxoz25.Pazfuc2", "zepxoz25.Tbjjvd3", "zepxoz25.Twkdvb1", "zepxoz25.Uegove4", "zepxoz25.Ujgyha0")
        // The index gives each screen a distinct x of 10 + i, so a value left over from the
        // previous screen cannot pass the x checks.
        for ((i, name) in names.withIndex()) {
            // Names are relative to com.melrodor.aivp.ui with an Activity suffix appended, and
            // asSubclass fails at once if the loaded class is not an Activity.
            val cls = Class.forName("com.melrodor.aivp.ui.$name" + "Activity").asSubclass(Activity::class.java)
            val screen = Robolectric.buildActivity(cls).setup().get()
            assertTrue(name, screen.getString(R.string.app_name) in screen.screenTexts())
            // The listener on the content root's first child records each x and consumes the
            // event, which is why dispatchTouchEvent must return true.
            val seen = ArrayList<Float>()
            (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
                .setOnTouchListener { _, e -> seen.add(e.x); true }
            // The count is read before dispatch so the check is a difference of one, independent
            // of touches made on earlier screens.
            val before = a.touchCount()
            val t = SystemClock.uptimeMillis()
            // Down time and event time are both the current uptime, and the meta state is 0.
            val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f + i, 20f, 0)
            assertTrue(name, screen.dispatchTouchEvent(down))
            assertEquals(name, before + 1, a.touchCount())
            assertEquals(name, 10f + i, a.lastTouch()!!.x)
            assertEquals(name, listOf(10f + i), seen)
        }
    }

    /** Testclass.kt's main runs and prints its lines in order. */
    @Test
    fun testclassMainPrints() {
        val buf = ByteArrayOutputStream()
        val old = System.out
        // With autoFlush true each println goes straight into the buffer, and the same charset is
        // used to decode it below.
        System.setOut(PrintStream(buf, true, "UTF-8"))
        try {
            // The finally block restores the real System.out even if main throws, so later output
            // is not swallowed.
            testclassMain()
        } finally {
            System.setOut(old)
        }
        // trim drops the final newline so that lines() yields exactly the four printed entries.
        assertEquals(listOf("[]", "1111", "1.5", "2222"), buf.toString("UTF-8").trim().lines())
    }

    /** The old cache database has its table; DbData opens and closes it; cutting keeps the last eight, newest first. */
    @Test
    fun oldCacheDatabaseAndCutting() {
        val app = RuntimeEnvironment.getApplication()
        // init must create myLocation.db in the app's database directory. It is closed before a
        // second helper opens the same file.
        DbData.init(app)
        assertTrue(app.getDatabasePath("myLocation.db").exists())
        DbData.dbClose()
        val db = DBHepler(app).writableDatabase
        // Six bound values fill the table's columns, and the row's title and img are then read
        // back through its shotId "s1".
        db.execSQL("INSERT INTO cacheVideoFragmentData VALUES (?,?,?,?,?,?)", arrayOf("t", "s1", "m", "1", "2", "i"))
        db.rawQuery("SELECT title, img FROM cacheVideoFragmentData WHERE shotId = ?", arrayOf("s1")).use {
            assertTrue(it.moveToFirst())
            assertEquals("t" to "i", it.getString(0) to it.getString(1))
        }
        db.close()
        with(DbData) {
            // cutting keeps the last eight elements in reverse order: 1..10 gives 10 down to 3.
            // Shorter lists are only reversed, and an empty list stays empty.
            assertEquals((10 downTo 3).toList(), (1..10).toList().cutting())
            assertEquals(listOf(3, 2, 1), listOf(1, 2, 3).cutting())
            assertEquals(emptyList<Int>(), emptyList<Int>().cutting())
        }
    }

    /** Headers, wrapped items and footers in order, with their view types and item positions. */
    @Test
    fun headAndFootAdapterPlacesHeadersAndFooters() {
        val ctx = RuntimeEnvironment.getApplication()
        fun label(s: String) = TextView(ctx).apply { text = s }
        val items = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            // Every wrapped item reports view type 7 so that items can be told apart from header
            // and footer types.
            override fun getItemViewType(position: Int) = 7
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(label("")) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "item$position"
            }
        }
        val adapter = HeadAndFootAdapter(items)
        adapter.addHeaderView(label("head0"))
        adapter.addHeaderView(label("head1"))
        adapter.addFooterView(label("foot0"))
        adapter.addFooterView(label("foot1"))
        // Two headers, three items and two footers make 7 positions.
        assertEquals(7, adapter.itemCount)
        // Headers take type 1000 plus their index and footers 2000 plus their index, while wrapped
        // positions pass the inner type 7 through.
        assertEquals(listOf(1000, 1001, 7, 7, 7, 2000, 2001), (0 until 7).map { adapter.getItemViewType(it) })

        val list = RecyclerView(ctx)
        list.layoutManager = LinearLayoutManager(ctx)
        list.adapter = adapter
        // An exact 480 by 2000 size gives enough height for all seven rows to be laid out, so none
        // is left unbound when texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        assertEquals(listOf("head0", "head1", "item0", "item1", "item2", "foot0", "foot1"), texts(list))
    }
}
