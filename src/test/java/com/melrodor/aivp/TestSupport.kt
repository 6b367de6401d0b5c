package com.melrodor.aivp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import com.melrodor.aivp.backend.Payments
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melrodor.aivp.adapter.MainPagerAdapter
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.net.ApiService
import com.melrodor.aivp.net.RetrofitUtils
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.util.EventBusCallBack
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Runs the main looper (and waits for the app's network threads) until [done] holds. */
fun waitUntil(seconds: Long = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** Runs the main looper two seconds on, so the app's delayed work (list animations, refresh ends) is done. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

/** Waits until Glide has put a decoded picture from the server into [view]. */
fun awaitPicture(view: View?) = waitUntil { ((view as? ImageView)?.drawable as? BitmapDrawable)?.bitmap != null }

/** The texts of the shown TextViews under [view], in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.screenTexts() = texts(window.decorView)

/** The shown view under this one whose text is [text]. */
fun View.viewWithText(text: String): View? = when {
    this is TextView && this.text?.toString() == text && isShown -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).viewWithText(text) }
    else -> null
}

/** Clicks the view [id] of the dialog shown last and lets the main looper run. */
fun clickDialog(id: Int) {
    ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    waitUntil { true }
}

/** The text of the app's custom toast shown last, or null. */
fun toastText(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_info)?.text?.toString()

/** The activity the app asked for last (consumed), or null. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The class of the activity the app asked for last (consumed), or null. */
fun nextClass(): String? = nextStarted()?.component?.className

fun clearStarted() = shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()

/** The user the app stored, or null. */
fun storedUser(): UserInfoBean? = MMKV.defaultMMKV()!!.decodeParcelable("userInfoBean", UserInfoBean::class.java)

/**
 * Runs [block], lets the app's pending work finish, and fails if the app crashed meanwhile: an
 * uncaught exception, which ends the app on a device.
 */
fun noCrash(block: () -> Unit) {
    val crashes = mutableListOf<Throwable>()
    Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
    try {
        block()
        // Lets the calls end and their answers reach the main looper.
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(null)
    }
    assertEquals(emptyList<Throwable>(), crashes)
}

/** [noCrash] with the app's API calls refused (nothing listens at their address). */
fun offline(block: () -> Unit) {
    val api = RetrofitUtils::class.java.getDeclaredField("apiService").apply { isAccessible = true }
    val online = api.get(null)
    val port = ServerSocket(0).use { it.localPort }
    api.set(null, Retrofit.Builder().baseUrl("http://127.0.0.1:$port/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java))
    try {
        noCrash(block)
    } finally {
        api.set(null, online)
    }
}

/** A call to the backend stand-in as the app makes it, with [user]'s headers. */
fun backend(path: String, user: UserInfoBean, form: String = ""): JsonObject {
    val c = URL("${AppTestRunner.BACKEND.baseUrl}/$path").openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("userId", user.userId.toString())
    c.setRequestProperty("token", user.token)
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    c.outputStream.use { it.write(form.toByteArray()) }
    return c.inputStream.reader().use { JsonParser.parseString(it.readText()).asJsonObject }
}

/** Test code makes [user] VIP: a month plan's prepay at the stand-in, marked paid there; returns its tradeNo. */
fun becomeVip(user: UserInfoBean): String {
    val r = backend("v1/ali/pay/prepay", user, "goodId=1")
    val tradeNo = checkNotNull(r.getAsJsonObject("data")) { r.toString() }["tradeNo"].asString
    assertTrue(Payments.markPaid(AppTestRunner.BACKEND, tradeNo))
    return tradeNo
}

/** VIP made by test code, stored by the app when MainActivity next refreshes the profile; returns the tradeNo. */
fun becomeVipAndRefresh(user: UserInfoBean) = becomeVip(user).also {
    Robolectric.buildActivity(MainActivity::class.java).setup()
    waitUntil { storedUser()!!.vipGrade > 0 }
}

/** Grants the storage permissions the app asks for before picking or saving files. */
fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** The bytes of the file [name] the backend stand-in serves under media/. */
fun media(name: String): ByteArray = URL("${AppTestRunner.BACKEND.baseUrl}/media/$name").readBytes()

/** The file [name] in the shared Downloads folder, where the app saves. */
fun downloaded(name: String) = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)

/** Waits until the file [name] has landed in Downloads whole, and checks it holds [bytes]. */
fun landed(name: String, bytes: ByteArray) {
    val f = downloaded(name)
    waitUntil { f.isFile && f.length() == bytes.size.toLong() }
    assertArrayEquals(bytes, f.readBytes())
}

/** The URL of the backend stand-in's clip. */
val clipUrl get() = "${AppTestRunner.BACKEND.baseUrl}/media/clip.mp4"

/** An edit task of [user] on the stand-in's clip (QTB 去台标, QZM 去字幕); returns its id. */
fun newTask(user: UserInfoBean, type: String = "QTB"): String =
    backend("v2/aivp/video/edit", user, "videoFile=${URLEncoder.encode(clipUrl, "UTF-8")}&editType=$type")
        .getAsJsonObject("data")["taskId"].asString

/** The task list of [user] at the stand-in, newest first; each query moves a running task on one step. */
fun serverTasks(user: UserInfoBean): JsonArray =
    backend("v2/aivp/user/tasks", user).getAsJsonObject("data").getAsJsonArray("task")

/** Queries the task list until every task of [user] is 已完成. */
fun finishTasks(user: UserInfoBean) = repeat(3) { serverTasks(user) }

/** The ids of [user]'s tasks at the stand-in, newest first. */
fun serverTaskIds(user: UserInfoBean) = serverTasks(user).map { it.asJsonObject["_id"].asString }

/** The item view of adapter position [i] (laid out). */
fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView

/** The item views of every adapter position (all laid out). */
fun RecyclerView.rows(): List<View> = (0 until adapter!!.itemCount).map { row(it) }

/** MainActivity (fresh tabs, not in audit mode) showing the tab of type F; [before] runs after setup, before the tab is chosen. */
inline fun <reified F : Fragment> mainTab(before: () -> Unit = {}): Pair<ActivityController<MainActivity>, F> {
    ExmaineHelper.isEx = false
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    before()
    val pager = controller.get().viewPager
    val pages = (pager.adapter as MainPagerAdapter).list
    pager.currentItem = pages.indexOfFirst { it is F }
    val page = pages.first { it is F } as F
    waitUntil { page.isResumed }
    clearStarted()
    return controller to page
}

/** Records, while registered on EventBus, the payloads of the app's [style] events. */
class Events(private val style: EventBusCallBack.Message) {
    val values = mutableListOf<Any?>()

    @Subscribe
    fun on(event: EventBusCallBack) {
        if (event.style == style) values += event.infomation
    }
}

/** Starts, as the system would, the activity that the app asked for last; null if none. */
fun startNext(): Activity? {
    val intent = nextStarted() ?: return null
    val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/**
 * Logs a new user in as a person does: privacy ticked, WeChat sign-in (its stand-in answers
 * through WXEntryActivity), the backend's login; returns the user the app stored. The started
 * MainActivity is left unstarted.
 */
fun login(): UserInfoBean {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.binding.privacyAgree.performClick()
    login.binding.wxLogin.performClick()
    startNext()
    waitUntil { login.isFinishing }
    clearStarted()
    return storedUser()!!
}
