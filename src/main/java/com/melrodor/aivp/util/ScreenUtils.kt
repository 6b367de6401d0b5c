package com.melrodor.aivp.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

object DensityUtil {

    /**
     * dp to px, rounded; a null context uses the system metrics.
     */
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }

    /**
     * The display's width and height in px.
     */
    @JvmStatic
    fun getWindowWidth_Height(context: Context): Pair<Int, Int> {
        val metrics = context.resources.displayMetrics
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }
}

object UIUtils {

    /**
     * The system's status bar height in px, or 0 when it defines none.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

/**
 * Builder for the activity's status bar: with(activity)...init().
 * setImageState lays the content under a transparent status bar (full-screen images);
 * otherwise init paints the bar with setColor's colour, with dark icons on a light colour.
 * setIsActionBar(false) hides the activity's action bar if it has one.
 */
class StatusBarUtils private constructor(private val activity: Activity) {

    private var imageState = false
    private var isActionBar = true
    private var color: Int? = null

    fun setImageState() = apply { imageState = true }

    fun setIsActionBar(isActionBar: Boolean) = apply { this.isActionBar = isActionBar }

    fun setColor(color: Int) = apply { this.color = color }

    fun init() {
        val window = activity.window
        val decorView = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (imageState) {
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            color?.let { window.statusBarColor = it }
        }
        if (!isActionBar) (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = StatusBarUtils(activity)
    }
}
