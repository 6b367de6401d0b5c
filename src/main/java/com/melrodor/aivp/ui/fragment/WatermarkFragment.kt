/*
 * Builds a screen of shortcuts to history, customer service, courses, the material library and
 * logo or subtitle removal. History, customer service and both removal actions first check
 * userLoginState, and the removal actions also check userVip; a failed check opens LoginActivity
 * or CenterVipActivity instead. The customer-service click only asks WatermarkViewModel for VIP
 * order data. The vipBean observer then builds a KfDataBean from that data and the stored
 * UserInfoBean, passes it as JSON to KFUtils and opens the Unicorn service screen. initView must
 * run before the removal listeners are attached, because those three views are lateinit.
 */
package com.melrodor.aivp.ui.fragment

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseFragment
import com.melrodor.aivp.base.bean.KfDataBean
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.ui.activity.CourseActivity
import com.melrodor.aivp.ui.activity.HistoryActivity
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.ui.activity.SourceMaterialActivity
import com.melrodor.aivp.util.KFUtils
import com.melrodor.aivp.util.getMyAppVersion
import com.melrodor.aivp.util.sendEventSticky
import com.melrodor.aivp.util.toJson
import com.melrodor.aivp.util.hs.HSUtil
import com.melrodor.aivp.viewmodel.WatermarkViewModel
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

class WatermarkFragment : BaseFragment() {

    /**
     * Each view is looked up once, on first access, with no locking, so these are read only from
     * the main thread.
     */
    private val courseUse : ImageView by lazy(LazyThreadSafetyMode.NONE) { views.findViewById(R.id.mMyCourseView) }
    private val record: LinearLayout by lazy(LazyThreadSafetyMode.NONE) { views.findViewById(R.id.mTransRecordView) }
    private val kf: LinearLayout by lazy(LazyThreadSafetyMode.NONE) { views.findViewById(R.id.mKfView) }
    private val viewModel:WatermarkViewModel by viewModels()


    override fun viewName(): Int {
        return R.layout.activity_watermark
    }

    /**
     * initView runs first, because material, clear_tag and clear_subtitle are lateinit and are
     * read just below.
     */
    override fun initData() {
        initView()
        record.setOnClickListener {
            if (!userLoginState) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            startActivity<HistoryActivity>()
        }

        //客服中心
        kf.setOnClickListener {
            if (!userLoginState) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }

            // The chat window does not open here; it opens in the vipBean observer once the query
            // delivers a result.
            viewModel.queryVipInfo()
        }

        //我的课程
        courseUse.setOnClickListener {
            startActivity<CourseActivity>()
        }

        material.setOnClickListener {
            // This call runs on every click, before the material screen opens.
            HSUtil._link_main(requireContext(), "")
            startActivity<SourceMaterialActivity>()
        }

        //去图标
        clear_tag.setOnClickListener {
            // This call comes before the login and VIP checks, so it runs even when the user is
            // then redirected.
            HSUtil._change_watermark_logo(requireContext(), "")
            //验证是否登录
            if (!userLoginState) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }

            //验证是否为VIP
            if (!userVip) {
                startActivity<CenterVipActivity>()
                return@setOnClickListener
            }

            // clearSource is the same for both removal buttons, so this sticky event string is the
            // only thing that tells the logo path from the subtitle path.
            sendEventSticky("QTB")
            clearSource()
        }

        //去字幕
        clear_subtitle.setOnClickListener {
            HSUtil._change_watermark_subtitle(requireContext(), "")
            //验证是否登录
            if (!userLoginState) {
                startActivity<LoginActivity>()
                return@setOnClickListener
            }

            //验证是否为VIP
            if (!userVip) {
                startActivity<CenterVipActivity>()
                return@setOnClickListener
            }

            sendEventSticky("QZM")
            clearSource()
        }

        // The !! below throws if nothing is stored under userInfoBean.
        viewModel.vipBean.observe(this){ vip->
            val userInfo = mmkv.decodeParcelable("userInfoBean", UserInfoBean::class.java)!!

            // A null or empty order list yields a non-member record with zero payments and blank
            // order fields.
            if (vip.data.isNullOrEmpty()) {
                val kfDataBean = KfDataBean(
                    "AI视频找人" + "-" + userInfo.nickName,
                    userInfo.headUrl ?: "",
                    requireContext().getMyAppVersion(),
                    0,
                    "该用户不是会员", 0,"","","")
                KFUtils.setKFUserInfo(kfDataBean.toJson())
            } else {
                // Only entries whose payCode is SUCCESS are counted, so three orders with two
                // successes give 2.
                val payCount = vip.data.count { it.payCode == "SUCCESS" }
                val vipGrade = userInfo.vipGrade
                val kfDataBean: KfDataBean
                // Membership comes from the stored vipGrade, not from the orders. The order
                // details below come from the first successful entry (the first entry if none).
                val order = vip.data.firstOrNull { it.payCode == "SUCCESS" } ?: vip.data[0]
                // In the member branch, the order amount is divided by 100 before it is sent, and
                // a null transactionId becomes an empty string.
                if (vipGrade > 0) {
                    //是会员
                    kfDataBean = KfDataBean(
                        "AI视频转换" + "-" + userInfo.nickName,
                        userInfo.headUrl ?: "",
                        requireContext().getMyAppVersion(),
                        payCount,
                        order.payType,
                        order.amount / 100,
                        order.merchantNo,
                        order.tradeNo,
                        order.transactionId ?: ""
                    )
                } else {
                    //不是会员或者过期
                    val isExpiration = payCount > 0
                    // With vipGrade at 0 or below, at least one successful payment gives the
                    // expired-member text, and no successes give the not-yet-a-member text.
                    kfDataBean = KfDataBean(
                        "AI视频转换" + "-" + userInfo.nickName,
                        userInfo.headUrl ?: "",
                        requireContext().getMyAppVersion(),
                        payCount,
                        "该用户" + (if (isExpiration) "会员已到期" else "暂未是会员"),
                        0, "", "", ""
                    )
                }
                KFUtils.setKFUserInfo(kfDataBean.toJson())
            }
            //设置用户信息，上传用户订单信息
            //进入客服系统聊天窗口

            val source = ConsultSource("/home/profile/kf", "专属人>工客服", "")
            // Runs in both branches, after KFUtils has been given the user record.
            Unicorn.openServiceActivity(requireContext(), "专属人工客服", source)
        }

    }

    //页面初始配置
    lateinit var material: ImageView
    lateinit var clear_tag: ImageView
    lateinit var clear_subtitle: ImageView
    /**
     * Binds the three lateinit views from the inflated layout; reading them before this call
     * throws.
     */
    private fun initView() {
        material = views.findViewById(R.id.water_clear_water)
        clear_tag = views.findViewById(R.id.water_clear_tag)
        clear_subtitle = views.findViewById(R.id.water_clear_subtitle)
    }


    //去除水印、字幕
    fun clearSource() {

        (requireActivity() as MainActivity).hasPermission()
    }


}
