/*
 * Signs the user in through WeChat. Tapping the agreement toggle enables login. A WeChat
 * authorization request is then sent, and its response comes back through EventBus to receive. The
 * response code goes to LoginViewModel.login. initData observes the resulting user info, stores it
 * in mmkv, opens MainActivity and finishes this screen. When ExmaineHelper.isEx is set, a hidden
 * tap sequence logs in with Constants.testBean instead.
 */
package com.melrodor.aivp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import androidx.activity.viewModels
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseBindActivity
import com.melrodor.aivp.databinding.ActivityLoginBinding
import com.melrodor.aivp.dialog.PrivacyAgreementDialog.PrivacyAgreementSpan
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.util.Constants
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.viewmodel.LoginViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseBindActivity<ActivityLoginBinding>() {
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Starts false on every launch, and both wxClickLinstener and the test-account path require it
     * to be true.
     */
    private var privacyAgreeBt = false
    /**
     * Start time of the current 2-second tap window used by textClickLostenerLogin.
     */
    private var mExitTime: Long = 0
    /**
     * Number of taps counted inside the window that began at mExitTime.
     */
    private var vivoTestAdmin = 0
    lateinit var wxApi: IWXAPI

    //隐私协议按钮的变换
    private fun setPrivacyAgreeBt(b: Boolean) {
        privacyAgreeBt = b
        if (privacyAgreeBt) {
            binding.privacyAgree.setImageResource(R.mipmap.privacy_agree_y)
        } else {
            binding.privacyAgree.setImageResource(R.mipmap.privacy_agree_n)
        }
    }

    override fun setLayout(): Int {
        return R.layout.activity_login
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration lets receive get WeChat callbacks; onDestroy unregisters, so the two must
        // stay paired.
        EventBus.getDefault().register(this)
        StatusBarUtils.with(this)
            .setIsActionBar(false)
            .setColor(resources.getColor(R.color.main_bg))
            .init()
        binding.activity = this
        //注册微信登录
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WX_APPKEY, true)
        wxApi.registerApp(Constants.WX_APPKEY)
        //配置隐私字段
        setPrivacy()
    }

    override fun initData() {
        viewModel.userInfoBean.observe(this){
            // A response with null data is ignored, so the user stays on the login screen and
            // nothing is stored.
            val userInfoBean = it.data ?: return@observe
            this.userInfoBean = userInfoBean
            mmkv.encode("userId",userInfoBean.userId)
            mmkv.encode("token",userInfoBean.token)
            mmkv.encode("userInfoBean",userInfoBean)
            //微信登录后将用户数据保存到本地
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * -----------------------------------------------------------------------------------登录区域
     */
    fun agreeClickListener() {
        setPrivacyAgreeBt(!privacyAgreeBt)
    }

    fun textClickLostenerLogin() {
        // The window is measured from the first tap, not the previous one, so all five taps must
        // land within 2 seconds of the first.
        if (System.currentTimeMillis() - mExitTime < 2000) {
            // 审核模式下，同意隐私协议后 2 秒内连续点击 5 次时使用测试账号登录
            if (vivoTestAdmin == 4 && privacyAgreeBt && ExmaineHelper.isEx) {
                vivoTestAdmin = 0
                userInfoBean = Constants.testBean
                mmkv.encode("userId",Constants.testBean.userId)
                mmkv.encode("token", "")
                mmkv.encode("userInfoBean", Constants.testBean)
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        } else {
            mExitTime = System.currentTimeMillis()
            vivoTestAdmin = 0
        }
        vivoTestAdmin++
    }

    fun wxClickLinstener() {
        if (!privacyAgreeBt) {
            ishowToast("请先阅读并同意隐私协议")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // Nothing returns here; the outcome arrives later as a WX_LOGIN event handled by receive.
        wxApi.sendReq(req)
    }

    //EventBus的接收器用于获取微信的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive(event: EventBusCallBack) {
        when (event.style) {
            //微信登录
            EventBusCallBack.Message.WX_LOGIN -> {
                // The cast assumes a WX_LOGIN event always carries a SendAuth.Resp; any other
                // payload throws ClassCastException.
                val code = (event.infomation as SendAuth.Resp).code
                viewModel.login(code,this)
            }
            else -> {}
        }
    }
    /**
     * -----------------------------------------------------------------------------------登录区域
     */

    /**
     * 设置隐私协议
     */

    private fun setPrivacy() {
        val str = "已阅读并同意《用户协议》和《隐私协议》"
        val sp: SpannableString = SpannableString(str)
        // Offsets are character indices into str with an exclusive end: 6 to 12 covers the first
        // bracketed title, and 13 to 19 covers the second, ending at the string length of 19.
        sp.setSpan(
            PrivacyAgreementSpan(this, "http://docs.example/docs/doc_100.html"),
            6,
            12,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        sp.setSpan(
            PrivacyAgreementSpan(this, "http://docs.example/docs/doc_101.html"),
            13,
            19,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.privacyText.text = sp
        // Without LinkMovementMethod, taps on the spans would not reach PrivacyAgreementSpan.
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
    }

}
