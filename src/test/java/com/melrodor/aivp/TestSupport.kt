package com.melrodor.aivp

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import com.melrodor.aivp.backend.Payments
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.ui.activity.LoginActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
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
