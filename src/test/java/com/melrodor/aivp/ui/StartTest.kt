/*
 * Robolectric tests of the launch flow. Each test builds LaunchActivity and then checks three
 * things: the privacy dialog, the consent flag read back through a new ComplianceGuidelines, and
 * which activity starts next. The first test turns the backend's audit flag on and resets it and
 * ExmaineHelper.isEx in finally, because both are static and outlive the test. The third test
 * stores consent before the activity is built, so no dialog appears. It then moves the main looper
 * clock forward by the activity's TIME_OUT before expecting the screen to finish.
 */
package com.melrodor.aivp.ui

import android.widget.FrameLayout
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.R
import com.melrodor.aivp.clickDialog
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.nextClass
import com.melrodor.aivp.offline
import com.melrodor.aivp.startNext
import com.melrodor.aivp.ui.activity.LaunchActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.util.ComplianceGuidelines
import com.melrodor.aivp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(AppTestRunner::class)
class StartTest {
    /** First run, agree stores consent and opens MainActivity; the server's audit flag sets ExmaineHelper.isEx. */
    @Test
    fun firstRunAgreeOpensMainAndTakesTheAuditFlag() {
        // Turned on before the activity is built, because the test later waits for
        // ExmaineHelper.isEx to become true after the agree click.
        AppTestRunner.BACKEND.setAudit(true)
        try {
            val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            clickDialog(R.id.id_dialog_privacy_agree)
            waitUntil { launch.isFinishing }
            // Read through a new ComplianceGuidelines instance, not one held by the activity.
            assertTrue(ComplianceGuidelines().privacy)
            assertEquals(MainActivity::class.java.name, nextClass())
            waitUntil { ExmaineHelper.isEx }
        } finally {
            // Both resets run even when an assertion fails, so later tests start with the flag off
            // and isEx false.
            AppTestRunner.BACKEND.setAudit(false)
            ExmaineHelper.isEx = false
        }
    }

    /** Declining the privacy dialog closes the launch screen, stores nothing and opens nothing. */
    @Test
    fun firstRunDeclineCloses() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        clickDialog(R.id.id_dialog_privacy_end)
        waitUntil { launch.isFinishing }
        assertFalse(ComplianceGuidelines().privacy)
        assertNull(startNext())
    }

    /** A later run (consent stored) shows the splash stand-in and opens MainActivity when it times out, offline too. */
    @Test
    fun laterRunShowsTheSplashThenMain() = offline {
        // Consent is stored before the activity is built, so no privacy dialog is shown, as the
        // next check confirms.
        ComplianceGuidelines().privacy = true
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        val container = launch.findViewById<FrameLayout>(R.id.splash_container)
        waitUntil { container.childCount == 1 }
        // The activity must still be open before the clock is moved forward.
        assertFalse(launch.isFinishing)
        // idleFor runs every main-looper task due within TIME_OUT milliseconds of the current
        // clock. The splash time-out has to fall in that window for the activity to finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(launch.TIME_OUT.toLong()))
        waitUntil { launch.isFinishing }
        assertEquals(MainActivity::class.java, startNext()!!.javaClass)
    }
}
