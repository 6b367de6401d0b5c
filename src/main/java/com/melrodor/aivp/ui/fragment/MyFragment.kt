/*
 * Drives the profile page: it shows the stored user, lists menu entries that open other screens,
 * and routes the contact-support entry through a membership query into a customer-service chat.
 * The user object lives in a property whose setter redraws the header views. Both the stored value
 * and EventBus updates flow through that setter, so the views must be bound in initView before any
 * assignment. The menu is the shared ExmaineHelper.view_list. The record observer and the event
 * handler flip the flag on its 视频记录 entry, and the adapter is refreshed from that list on resume
 * and after each record result.
 */
package com.melrodor.aivp.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.NavMainAdapter
import com.melrodor.aivp.base.BaseFragment
import com.melrodor.aivp.base.bean.KfDataBean
import com.melrodor.aivp.base.bean.OldBean
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.ui.activity.CourseActivity
import com.melrodor.aivp.ui.activity.HistoryActivity
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MoreSettingActivity
import com.melrodor.aivp.util.Constants
import com.melrodor.aivp.util.DateUtil
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.KFUtils
import com.melrodor.aivp.util.filterDoubleForData
import com.melrodor.aivp.util.getMyAppVersion
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.toJson
import com.melrodor.aivp.util.hs.HSUtil
import com.melrodor.aivp.viewmodel.MyViewModel
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment : BaseFragment() {

    private val viewModel: MyViewModel by viewModels()

    /**
     * Created on first use, which comes in initData or onResume. NONE skips locking since every
     * access shown is on the main thread, and requireContext means it must not be read before the
     * fragment is attached.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { NavMainAdapter(requireContext()) }

    lateinit var loginView: ConstraintLayout
    lateinit var name: TextView
    lateinit var vipState: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var headImg: ImageView
    lateinit var img_vip: ImageView
    lateinit var vipBt: ImageView
    lateinit var vipEndTime: TextView

    /**
     * The initializer writes the backing field directly and does not call the setter, so nothing
     * is drawn at construction. Later assignments go through changeMyView, which touches the
     * lateinit views, so assigning before initView would throw.
     */
    var userInfoBean: UserInfoBean = mmkv.decodeParcelable("userInfoBean", UserInfoBean::class.java) ?: Constants.unLoginBean
        set(value) {
            field=value
            changeMyView(value)
        }

    override fun viewName() = R.layout.fragment_my
    /**
     * Runs on every return to this page: the list is redrawn from the shared list, and a new
     * record request is made whose result lands in the recodeBean observer and may change the 视频记录
     * flag.
     */
    override fun onResume() {
        super.onResume()
        adapter.setData(ExmaineHelper.view_list)//每次返回刷新列表
        viewModel.getRecode()//重新获取视频记录
    }
    override fun initData() {
        EventBus.getDefault().register(this@MyFragment)
        initView()
        recyclerView.adapter=adapter
        adapter.setData(ExmaineHelper.view_list)
        adapter.itemClickCallBack = adapterItemClickCallBack()
        // The HSUtil call runs before the checks, so it happens on every tap, even when the user
        // is sent to login or shown the toast.
        img_vip.setOnClickListener {
            HSUtil._pay_my_main(requireContext(),"")
            if (!userLoginState){
                startActivity(Intent(context, LoginActivity::class.java))
                return@setOnClickListener
            }
            if (userVip){
                ishowToast("您已是尊贵的会员")
                return@setOnClickListener
            }
            startActivity(Intent(context, CenterVipActivity::class.java))
        }
        loginView.setOnClickListener {
            if (!userLoginState){
                startActivity(Intent(context, LoginActivity::class.java))
                return@setOnClickListener
            }
        }
        // Missing data or an empty record list returns early and leaves the flag as it was. Stored
        // oldList entries are filtered to those whose first equals the stored userId.
        // filterDoubleForData then gets a matcher comparing each record's _id with an entry's
        // second value. If the result is as long as the record list, the 视频记录 flag is set true,
        // otherwise false; for example, 5 records with a 5-item result set it true, while a 3-item
        // result clears it.
        viewModel.recodeBean.observe(this@MyFragment){
            val recodeBean = it.data?: return@observe
            val recodeList = recodeBean.task?:return@observe
            if (recodeList.size==0)return@observe
            val oldList = mmkv.decodeParcelable("oldList", OldBean::class.java)?: OldBean(arrayListOf())
            val userId = mmkv.decodeInt("userId")
            val myUserData = oldList.arrayList.filter {first->first.first==userId }
            val showData1 = recodeList.filterDoubleForData(myUserData.size) { myIndex,thisIndex ->
                this[myIndex]._id ==myUserData[thisIndex].second
            }   //对比最新的和已看过的记录
            if (showData1.size==recodeList.size){
                ExmaineHelper.view_list.forEach {  five->
                    if (five.second == "视频记录")five.fourth =true
                }
            }else{
                ExmaineHelper.view_list.forEach {  five->
                    if (five.second == "视频记录")five.fourth =false
                }
            }
            adapter.setData(ExmaineHelper.view_list)//刷新列表
        }
        // Result of queryVipInfo, which only the 联系客服 item requests. Null or empty data sends a
        // profile marked as non-member, otherwise the profile carries order details. Either way
        // the chat screen opens afterwards, so each emitted result opens it once.
        viewModel.vipBean.observe(this@MyFragment){
            if (it.data==null||it.data!!.size==0){
                val kfStrDataJson = KfDataBean("AI视频转换-${userInfoBean.nickName}",
                    userInfoBean.headUrl?:"",
                    requireContext().getMyAppVersion(), 0, "该用户不是会员", 0, "", "", ""
                ).toJson()
                KFUtils.setKFUserInfo(kfStrDataJson)
            }else{
                val appVersion = requireContext().getMyAppVersion()
                // For example, three orders with two marked SUCCESS give 2.
                val memberCount = it.data!!.count { editor ->  //购买次数
                    editor.payCode=="SUCCESS"
                }
                // Payment details come from the first successful record (the first record if none).
                val order = it.data!!.firstOrNull { editor -> editor.payCode == "SUCCESS" } ?: it.data!!.get(0)
                val memberType = order.payType                                   //付款方式
                val pay_price = order.amount/100                             //付款金额（分转元）

                val shanghuhao = order.merchantNo                          //支付平台商户号
                val shanghudanhao = order.tradeNo        //支付平台交易编号
                val jiaoyidanhao = order.transactionId?:""   //支付平台交易单号
                // The current user's vipGrade picks the branch, not the orders. With vipGrade 0, a
                // count of 2 reports the expired text and a count of 0 the not-yet-member text,
                // and the payment fields are sent empty or zero.
                val kfDataBean = if (userInfoBean.vipGrade>0) {
                    KfDataBean(
                        "AI视频转换-${userInfoBean.nickName}", userInfoBean.headUrl?:"",
                        appVersion, memberCount, memberType, pay_price,
                        shanghuhao, shanghudanhao, jiaoyidanhao)
                } else {
                    val userType = if(memberCount>0)"该用户会员已到期" else "该用户暂未是会员"
                    KfDataBean(
                        "AI视频转换-${userInfoBean.nickName}", userInfoBean.headUrl?:"",
                        appVersion, memberCount, userType, 0, "", "", "")
                }
                KFUtils.setKFUserInfo(kfDataBean.toJson())
            }
            val source = ConsultSource("/home/profile/kf", "专属人>工客服", "");// 跳转至客服聊天界面
            Unicorn.openServiceActivity(requireContext(),"专属人工客服",source)
        }
    }

    private fun initView() {
        name=views.findViewById<TextView>(R.id.my_name)
        loginView=views.findViewById<ConstraintLayout>(R.id.my_infomation)
        vipState=views.findViewById<ImageView>(R.id.my_vip_state)
        recyclerView=views.findViewById<RecyclerView>(R.id.my_recycler)
        headImg=views.findViewById<ImageView>(R.id.my_img)
        img_vip=views.findViewById<ImageView>(R.id.my_vip_open)
        vipBt=views.findViewById<ImageView>(R.id.my_vip_bt)
        vipEndTime=views.findViewById<TextView>(R.id.my_vip_endTime)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The stored user goes through the setter, which redraws: a refresh may have been stored
        // before this page's view existed, and its event was then missed.
        userInfoBean = mmkv.decodeParcelable("userInfoBean", UserInfoBean::class.java) ?: Constants.unLoginBean
    }

    /**
     * Delivered on the main thread because both branches change UI state, and infomation must hold
     * the type each branch casts to. UPDATE_USERINFO goes through the setter and redraws.
     * HISTORY_SPOT_STATUS only changes the flag in the shared list without calling setData, so the
     * change shows at the next refresh, such as onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive(event: EventBusCallBack) {
        when (event.style) {
            EventBusCallBack.Message.UPDATE_USERINFO -> {                           //更新用户信息
                userInfoBean = event.infomation as UserInfoBean
            }
            EventBusCallBack.Message.HISTORY_SPOT_STATUS -> {
                val reCodeHave = event.infomation as Boolean
                ExmaineHelper.view_list.forEach {  five->
                    if (five.second == "视频记录")five.fourth =reCodeHave
                }
            }
            else -> {}
        }
    }

    fun changeMyView(userInfoBean: UserInfoBean){
        // For this nickname nothing is redrawn, so the views keep whatever they showed before.
        if (userInfoBean.nickName== "未登录1")return
        name.text=userInfoBean.nickName
        vipState.setImageResource(if (userInfoBean.vipGrade>0)R.mipmap.qiehuan else R.mipmap.qiehuan_)
        Glide.with(this@MyFragment).load(userInfoBean.headUrl).into(headImg)
        // Members see the end date with the open button hidden; non-members get the reverse.
        if (userInfoBean.vipGrade>0){
            vipBt.visibility=View.GONE
            vipEndTime.visibility=View.VISIBLE
            vipEndTime.text="会员到期日期："+DateUtil.getDateFromSeconds(userInfoBean.vipExpireDate)
        }else{
            vipBt.visibility=View.VISIBLE
            vipEndTime.visibility=View.GONE
        }
    }

    /**
     * Maps the tapped entry's label to an action; labels not listed do nothing. The member, record
     * and support entries first send logged-out users to login, while the tutorial and settings
     * entries open for anyone. Support opens no screen here: it starts the membership query, and
     * the vipBean observer opens the chat when the result arrives.
     */
    fun adapterItemClickCallBack(): (String) -> Unit {
        return itemClick@{style->
            when(style){
                "新手教程"->{
                    startActivity(Intent(context, CourseActivity::class.java))
                }
                "会员中心"->{
                    // As with the header button, this call runs before the login and member
                    // checks, so every tap triggers it.
                    HSUtil._pay_my_list(requireContext(),"")
                    if (!userLoginState){
                        startActivity(Intent(context, LoginActivity::class.java))
                        return@itemClick
                    }
                    if (userVip){
                        ishowToast("您已是尊贵的会员")
                        return@itemClick
                    }
                    startActivity(Intent(context, CenterVipActivity::class.java))
                }
                "视频记录"->{
                    if (!userLoginState){
                        startActivity(Intent(context, LoginActivity::class.java))
                        return@itemClick
                    }
                    startActivity(Intent(context, HistoryActivity::class.java))
                }
                "联系客服"->{
                    if (!userLoginState){
                            startActivity(Intent(context, LoginActivity::class.java))
                            return@itemClick
                    }
                    viewModel.queryVipInfo()
                }
                "更多设置"->{
                    startActivity(Intent(context, MoreSettingActivity::class.java))
                    return@itemClick
                }
            }
        }
    }

    override fun onDestroy() {
        // Paired with the register in initData, so receive is no longer called once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
