/*
 * Settings screen: initData hands this activity to the layout binding and fills in the app version
 * and cache size, and public handlers carry out each action. These include rating the app in a
 * market, clearing the cache after confirmation, opening agreement pages in WebViewActivity, and
 * logging out. Logout and account deletion share finishToUser, which clears the Unicorn session
 * and stored login keys, opens LoginActivity and posts an UN_LOGIN event.
 */
package com.melrodor.aivp.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseBindActivity
import com.melrodor.aivp.databinding.ActivityMoreSettingBinding
import com.melrodor.aivp.dialog.DoubleSelectDialog
import com.melrodor.aivp.util.CacheUtil
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.getMyAppVersion
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.sendEvent
import com.qiyukf.unicorn.api.Unicorn

/**
 * 更多设置 页面
 */
class MoreSettingActivity : BaseBindActivity<ActivityMoreSettingBinding>() {


    override fun setLayout(): Int = R.layout.activity_more_setting

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this).setIsActionBar(false)
            .setColor(resources.getColor(R.color.white)).init()
    }

    override fun initData() {
        binding.activity = this
        binding.title = "更多设置"
        binding.appVersionText.text = getMyAppVersion(this)
        // cacheText is a binding variable, so assigning it again after clearing (in cacheClick)
        // refreshes the displayed size.
        binding.cacheText = CacheUtil.getTotalCacheSize(this)

    }

    fun praiseClick() {
        val uri: Uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // resolveActivity returns null when no installed app handles the market: URI, which avoids
        // an ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(packageManager) != null) { //可以接收
            startActivity(intent)
        } else { //没有可接收的应用市场，交给应用宝打开
            val goToMarket = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            // setClassName pins the intent to one named component. If that package is absent,
            // startActivity throws ActivityNotFoundException, which is caught so the tap does
            // nothing.
            goToMarket.setClassName(
                "com.tencent.android.qqdownloader",
                "com.tencent.pangu.link.LinkProxyActivity"
            )
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) { //应用宝也未安装
            }
        }

    }

    fun versioinClick() {

    }

    fun cacheClick() {
        // Only the second callback does work: it clears, shows a toast, then recomputes the size.
        val dialog = DoubleSelectDialog(this,"确定要清空缓存吗？",false,"","",{
        },{
            CacheUtil.clearAllCache(this)
            ishowToast("已清除")
            binding.cacheText = CacheUtil.getTotalCacheSize(this)
        })
        dialog.show()
    }


    fun usergreementClick() {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", "http://www.company.example/docs/aivp_100.html")
        intent.putExtra("name", "用户协议")
        startActivity(intent)
    }

    fun privacyagreementClick() {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", "http://www.company.example/docs/aivp_101.html")
        intent.putExtra("name", "隐私协议")
        startActivity(intent)
    }

    fun aboutUsClick() {
        startActivity(Intent(this, AboutUsActivity::class.java))
    }

    /**
     * 退出登录回到登录界面
     */
    fun finishToUser() {
        // The session and stored keys are removed before LoginActivity starts, so the login screen
        // sees no saved token.
        Unicorn.logout()
        mmkv.remove("token")
        mmkv.remove("userId")
        mmkv.remove("userInfoBean")
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
        // finish() does not end this method, so the event is still posted afterwards for other
        // subscribers.
        sendEvent(EventBusCallBack(EventBusCallBack.Message.UN_LOGIN))
    }

    fun unregisterClick() {
        val dialog = DoubleSelectDialog(
            this, "注销账号会清空所有数据是否继续",
            false, "", "", {
            },
            {
                // Confirming runs the same steps as logout in finishToUser.
                finishToUser()
            })
        dialog.show()

    }


    fun backView() {
        finish()
    }
}
