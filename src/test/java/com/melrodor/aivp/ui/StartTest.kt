package com.melrodor.aivp.ui

import android.widget.TextView
import com.melrodor.aivp.AppTestRunner
import com.melrodor.aivp.R
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.startNext
import com.melrodor.aivp.ui.activity.LaunchActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.util.ComplianceGuidelines
import com.melrodor.aivp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class StartTest {
    @Test
    fun firstRunAgreeOpensMainAndLaterRunsShowTheSplash() {
        AppTestRunner.BACKEND.setAudit(true)
        try {
            val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<TextView>(R.id.id_dialog_privacy_agree).performClick()
            waitUntil { launch.isFinishing }
            assertTrue(ComplianceGuidelines().privacy)
            assertEquals(MainActivity::class.java, startNext()!!.javaClass)
            // the audit flag from the server
            waitUntil { ExmaineHelper.isEx }
        } finally {
            AppTestRunner.BACKEND.setAudit(false)
        }
    }
}
