package com.melrodor.aivp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): launches the manifest's launcher activity through the app's own
 * Application as a first run, prints each activity that came to the front and the texts on the
 * screen, and saves the screen as target/start.png. Left out of the test suite.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        var top: Activity = Robolectric.buildActivity(cls, launch).setup().get()
        println("front: ${top.javaClass.name}")
        repeat(30) {
            waitUntil { true }
            Thread.sleep(50)
            startNext()?.let { top = it; println("front: ${it.javaClass.name}") }
        }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("texts: " + (top.screenTexts() + (dialog?.window?.decorView?.let(::texts) ?: emptyList())))
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let { d: View ->
            canvas.translate((root.width - d.width) / 2f, (root.height - d.height) / 2f)
            d.draw(canvas)
        }
        val out = File("target/start.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $out")
    }
}
