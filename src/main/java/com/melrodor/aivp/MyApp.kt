/*
 * Sets up process-wide state when the app starts: it registers a lifecycle callback, raises
 * tempCold, stores this instance, initializes ToastUtil and MMKV, then hands ComplianceGuidelines
 * two callbacks, of which only the first does work by calling initPrivacy with the application
 * context.
 */
package com.melrodor.aivp

import android.app.Application
import com.melrodor.aivp.util.ColdActivityLifecycle
import com.melrodor.aivp.util.ComplianceGuidelines
import com.melrodor.aivp.util.ToastUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV

class MyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // The callback is registered in onCreate, before any activity is created, so it sees every
        // activity from the first one onward.
        registerActivityLifecycleCallbacks(ColdActivityLifecycle())
        tempCold = true
        myApp = this
        ToastUtil.init(this)
        MMKV.initialize(this)
        ComplianceGuidelines().guidellines({
            initPrivacy(applicationContext)
        }, {

        })
    }

    companion object {
        /**
         * Assigned only in onCreate, so it stays null until the application object has been
         * created, and readers must handle null.
         */
        var myApp: MyApp? = null
        var coldStart = false
        var tempCold = false

        // Default header and footer for every SmartRefreshLayout in the app
        init {
            // Registered once from the companion initializer, so every SmartRefreshLayout without
            // its own header or footer gets a ClassicsHeader or ClassicsFooter with white primary
            // colors.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.white, android.R.color.white)
                ClassicsHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.white, android.R.color.white)
                ClassicsFooter(context)
            }
        }
    }
}
