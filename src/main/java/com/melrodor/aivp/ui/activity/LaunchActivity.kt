/*
 * Runs the launch screen: initData asks the view model for its query, then hands
 * ComplianceGuidelines two callbacks, one that loads a splash ad into the container and one that
 * shows the privacy dialog. Ad loading, ad interaction and dialog acceptance all end in
 * goActivity, which opens MainActivity after an optional delay and finishes this screen.
 * Separately, onStart reads the shared cold-start flags in MyApp and skips straight to
 * MainActivity when the start is not cold.
 */
package com.melrodor.aivp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.annotation.MainThread
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.melrodor.aivp.MyApp
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.dialog.PrivacyAgreementDialog
import com.melrodor.aivp.util.ComplianceGuidelines
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.csj.CSJUtil
import com.melrodor.aivp.viewmodel.ExmaineViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LaunchActivity : BaseActivity() {
    var isHomepagecreated = false
    private val viewModel: ExmaineViewModel by viewModels()
    private val launchContainer by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<FrameLayout>(R.id.splash_container)
    }
    /**
     * Passed to loadSplashAd as its timeout argument.
     */
    val TIME_OUT = 3500
    override fun setActivityView(): Int {
        return R.layout.activity_launch
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this)
            .setImageState()
            .init()
    }

    override fun initData() {
        viewModel.queryExmaine()
        checkPrivacy()
    }

    fun checkPrivacy(){
        fun agreePrivacy(){
            val adNative: TTAdNative =
                CSJUtil.adManager(this@LaunchActivity)
            //加载开屏广告
            val adSlot: AdSlot = CSJUtil.getAdSlot()
            adNative.loadSplashAd(adSlot, adslotLinstener, TIME_OUT)
        }
        ComplianceGuidelines().guidellines({
            agreePrivacy()
        },{
            PrivacyAgreementDialog(this@LaunchActivity,{
                initPrivacy(this@LaunchActivity.applicationContext)
                // Set before navigating, so onStart no longer returns early on later starts.
                privacy = true
                goActivity()
            },{
                this@LaunchActivity.finish()
            }).show()
        }
        )

    }

    override fun onStart() {
        super.onStart()
        // Without the privacy flag, onStart does nothing and the first-run flow in checkPrivacy is
        // left to decide.
        if (!ComplianceGuidelines().privacy) return
        if (!isHomepagecreated) {
            //这里主要是为了区分App的启动和保活机制唤醒启动的是同一个LaunchActivity
            //coldStart：是否是App冷启动   App没有存活，从零开始启动；false：App保活机制唤醒  App只是后台被干掉重新启动
            MyApp.coldStart = MyApp.tempCold
            MyApp.tempCold = false
            isHomepagecreated = true
        }

        if (!MyApp.coldStart) {
            Log.d(TAG, "App Hot Start")
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }


    }
    val adClickListener:TTSplashAd.AdInteractionListener = object :TTSplashAd.AdInteractionListener{
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
        }

        override fun onAdSkip() {
            goActivity()
        }

        override fun onAdTimeOver() {
            goActivity()

        }

    }
    val adslotLinstener:TTAdNative.SplashAdListener = object: TTAdNative.SplashAdListener{
        @MainThread
        override fun onError(code: Int, message: String?) {
            // Load errors and timeouts wait 2000 ms before moving on.
            goActivity(2000)
        }
        @MainThread
        override fun onTimeout() {
            goActivity(2000)
        }
        @MainThread
        override fun onSplashAdLoad(ad: TTSplashAd?) {
            // A null ad returns here without calling goActivity.
            if (ad == null) {
                return
            }
            //获取SplashView
            val view = ad.splashView
            //把SplashView 添加到ViewGroup中
            if (view != null && launchContainer!=null && !this@LaunchActivity.isFinishing) {
                    launchContainer.removeAllViews()
                    launchContainer.addView(view)
            }
            else {
                goActivity()
            }

            // The listener is set in both branches, so skip or time-over can call goActivity as
            // well.
            ad.setSplashInteractionListener(adClickListener

            )
        }

    }
    private fun goActivity(time:Long=0L) {
        // Runs in lifecycleScope, so a pending delay is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            delay(time)
            startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
            this@LaunchActivity.finish()
            this@LaunchActivity.runOnUiThread {
                launchContainer.removeAllViews()
            }
        }
    }
}
