/*
 * Wraps the ByteDance open ad SDK. init starts TTAdSdk with the config from configTTAd and sets
 * initSuccess from the result callback. adManager creates an ad loader tied to an activity.
 * getAdSlot builds a request slot sized from the app window.
 */
package com.melrodor.aivp.util.csj

import android.app.Activity
import android.content.Context
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.melrodor.aivp.MyApp
import com.melrodor.aivp.util.DensityUtil
import com.melrodor.aivp.util.UIUtils

import com.melrodor.aivp.R

object CSJUtil {

    /**
     * Becomes true only in the success callback; a failed init leaves it false.
     */
    private var initSuccess = false

    //初始化
    fun init(context: Context){
        // Returns before setup finishes, because the config sets asyncInit(true); the outcome
        // arrives later through the callback.
        TTAdSdk.init(context,configTTAd(context),object : TTAdSdk.InitCallback{
            override fun success() {
                initSuccess = true
                Log.d("TTAdManagerHolder->","success")
            }

            // Failure is only logged, with no retry.
            override fun fail(code: Int, msg: String?) {
                Log.d("TTAdManagerHolder->","code=" + code + "-msg-" + msg)
            }

        })
    }

    private fun configTTAd(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
            .appId("YOUR_PANGLE_APP_ID")
            .useTextureView(false)
            .appName( context.getString(R.string.app_name))
            .titleBarTheme(0)
            .allowShowNotify(true)
            .debug(false)
            .directDownloadNetworkType(4)
            .supportMultiProcess(false)
            .asyncInit(true)
            .build()
    }

    /**
     * Each call creates a new ad loader for the given activity, so callers should not keep it past
     * that activity.
     */
    fun adManager(activity: Activity) = TTAdSdk.getAdManager().createAdNative(activity)

    fun getAdSlot() :AdSlot{
        // ss is a width/height pair; MyApp.myApp!! throws NullPointerException if the application
        // instance is not yet set.
        val ss = DensityUtil.getWindowWidth_Height(MyApp.myApp!!)
        val statusBarHeight = UIUtils.getStatusBarHeight(MyApp.myApp!!)
        // The accepted height adds the status bar, e.g. 1080x2200 plus a status bar of 80 gives
        // 1080x2280.
        return AdSlot.Builder()
            .setCodeId("YOUR_AD_CODE_ID")
            .setImageAcceptedSize(ss.first, ss.second + statusBarHeight)
            .build()
    }

}
