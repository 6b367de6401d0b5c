package com.melrodor.aivp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.ui.activity.LoginActivity
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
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

/** The texts of the shown TextViews under [view], in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.screenTexts() = texts(window.decorView)

/** Starts, as the system would, the activity that the app asked for last; null if none. */
fun startNext(): Activity? {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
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
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    return MMKV.defaultMMKV()!!.decodeParcelable("userInfoBean", UserInfoBean::class.java)!!
}
