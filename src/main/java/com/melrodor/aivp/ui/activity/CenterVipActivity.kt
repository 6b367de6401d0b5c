/*
 * Shows the three membership plans fetched through CenterVipViewModel and lets the user pick a
 * plan and a payment channel, then starts an Alipay or WeChat payment. initData wires the flow:
 * getGoods fills the price views and the three goods triples, and the open button sends the chosen
 * plan's goods id to aliPay or wxPay on the view model. The view model's observed results hand an
 * order string to aliPayApp or a signature to wxPayApp. Success comes either from the Alipay
 * status code or from a WX_PAY EventBus event, and both paths end in paySuccess. buyVipStyle and
 * payStyle hold the current selections that the click listeners and pay methods share.
 */
package com.melrodor.aivp.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.hs.HSUtil
import com.melrodor.aivp.viewmodel.CenterVipViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import e.i.a.h.d.a as PayResult
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CenterVipActivity : BaseActivity() {


    lateinit var wxRe: RelativeLayout
    lateinit var aliRe: RelativeLayout
    lateinit var aliImg: ImageView
    lateinit var wechatImg: ImageView
    lateinit var openBt: TextView

    //标题
    lateinit var textViewMonthName :TextView
    lateinit var textViewYearName :TextView
    lateinit var textViewForeverName :TextView

    //当前价格
    lateinit var privaceMothNow: TextView
    lateinit var privaceYearNow: TextView
    lateinit var privaceForeverNow: TextView

    //百分比
    lateinit var proportionMonth: TextView
    lateinit var proportionYear: TextView
    lateinit var proportionForever: TextView

    //之前价格
    lateinit var privaceMothOld: TextView
    lateinit var privaceYearOld: TextView
    lateinit var privaceForeverOld: TextView

    lateinit var openMonth: RelativeLayout
    lateinit var openYears: RelativeLayout
    lateinit var openForever: RelativeLayout


    /**
     * Each triple holds the goods id sent with pay requests, a fixed per-plan number (90, 365 or
     * 0), and the price as actualPrice divided down by 100. They stay uninitialized until the
     * first goods response with data, which the pay methods check before using them.
     */
    private lateinit var monthGoodsInfo: Triple<Int, Int, Int>
    private lateinit var yearGoodsInfo: Triple<Int, Int, Int>
    private lateinit var foreverGoodsInfo: Triple<Int, Int, Int>


    enum class Pay_Style {
        ALI, WECHAT,
    }

    enum class Vip_Style {
        MONTH, YEAR, FOREVER
    }

    /**
     * Current selections start as FOREVER and WECHAT. The click listeners overwrite them, and the
     * open button and paySuccess read them.
     */
    private var buyVipStyle = Vip_Style.FOREVER
    private var payStyle = Pay_Style.WECHAT

    private val viewModel: CenterVipViewModel by viewModels()

    override fun setViewTitleText(): String {
        return "会员中心"
    }

    override fun setActivityView(): Int {
        return R.layout.activity_center_vip
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here so receive gets WX_PAY events; onDestroy must unregister it, or the bus
        // keeps a reference to this finished activity.
        EventBus.getDefault().register(this)
        StatusBarUtils.with(this)
            .setIsActionBar(false)
            .setColor(resources.getColor(R.color.white))
            .init()
        HSUtil._in_vip_activity(this, "")
        aliImg = findViewById(R.id.vip_ali_pay_style)
        wechatImg = findViewById(R.id.vip_wechat_pay_style)
        wxRe = findViewById(R.id.vip_relative_wechat)
        aliRe = findViewById(R.id.vip_relative_ali)
        openBt = findViewById(R.id.vip_open_bt)

        textViewMonthName = findViewById(R.id.vip_select_text_title_month)
        textViewYearName = findViewById(R.id.vip_select_text_title_year)
        textViewForeverName = findViewById(R.id.vip_select_text_title_forever)


        privaceMothNow = findViewById(R.id.vip_select_text_money_month)
        privaceYearNow = findViewById(R.id.vip_select_text_money_year)
        privaceForeverNow = findViewById(R.id.vip_select_text_money_forever)

        proportionMonth = findViewById(R.id.vip_select_month_proportion)
        proportionYear = findViewById(R.id.vip_select_year_proportion)
        proportionForever = findViewById(R.id.vip_select_forever_proportion)

        privaceMothOld = findViewById(R.id.vip_select_text_oldmoney_month)
        privaceYearOld = findViewById(R.id.vip_select_text_oldmoney_year)
        privaceForeverOld = findViewById(R.id.vip_select_text_oldmoney_forever)
        
        openMonth = findViewById(R.id.vip_open_month)
        openYears = findViewById(R.id.vip_open_year)
        openForever = findViewById(R.id.vip_open_forever)
    }


    override fun initData() {
        val df = DecimalFormat("#.##") // 保留两位小数
        aliRe.setOnClickListener(payStyleChange(Pay_Style.ALI))
        wxRe.setOnClickListener(payStyleChange(Pay_Style.WECHAT))
        viewModel.goodsBean.observe(this) {
            // A response without data is ignored, leaving the views and triples as they were.
            val data = it.data ?: return@observe
            // Index order is fixed: goods[0] is treated as month, [1] as year and [2] as forever.
            // Fewer than three entries throws IndexOutOfBoundsException.
            val monthBean = data.goods[0]
            val yearBean = data.goods[1]
            val foreverBean = data.goods[2]
            //标题
            textViewMonthName.text = monthBean.desc
            //日均价详情
            privaceMothNow.text = df.format((monthBean.amountPerDay / 100.0)).toString() +  "/天"
            // Both price fields are divided by 100. amountPerDay 50 becomes 0.5 through /100.0 and
            // the "#.##" pattern, while actualPrice uses integer division, so 1999 shows as ¥19
            // with the fraction dropped.
            privaceMothOld.text = "¥" + (monthBean.actualPrice / 10 / 10).toString()
            proportionMonth.text = "${monthBean.payPercentage}% 用户购买"
            //保存商品相关信息
            monthGoodsInfo = Triple(monthBean.id, 90, monthBean.actualPrice / 10 / 10)
            //年
            textViewYearName.text = yearBean.desc
            privaceYearNow.text = df.format((yearBean.amountPerDay / 100.0)).toString() + "/天"
            privaceYearOld.text = "¥" + (yearBean.actualPrice / 10 / 10).toString()
            proportionYear.text = "${yearBean.payPercentage}% 用户购买"
            //保存商品相关信息
            yearGoodsInfo = Triple(yearBean.id, 365, yearBean.actualPrice / 10 / 10)
            //永久
           textViewForeverName.text = foreverBean.desc
            privaceForeverNow.text = df.format((foreverBean.amountPerDay / 100.0)).toString() + "/天"
            privaceForeverOld.text = "¥" + (foreverBean.actualPrice / 10 / 10).toString()
            proportionForever.text = "${foreverBean.payPercentage}% 用户购买"
            //保存商品相关信息
            foreverGoodsInfo = Triple(foreverBean.id, 0, foreverBean.actualPrice / 10 / 10)
        }
        // Requested after the observer is attached; until it answers with data, the open button
        // only shows the error toast.
        viewModel.getGoods()


        viewModel.alipayBean.observe(this) {
            val data = it.data ?: return@observe
            // Runs on every emission that has data, so each result from viewModel.aliPay starts a
            // new Alipay flow.
            aliPayApp(data.payUrl)
        }

        viewModel.wxpayBean.observe(this) {
            val data = it.data ?: return@observe
            // packageValue falls back to "Sign=WXPay" when the response leaves it null, and the
            // timestamp is converted to a string for PayReq.
            wxPayApp(
                data.signature.appid,
                data.signature.partnerid,
                data.signature.prepayid,
                data.signature.packageValue ?: "Sign=WXPay",
                data.signature.noncestr,
                data.signature.timestamp.toString(),
                data.signature.sign
            )
        }

        viewModel.userInfoBean.observe(this) {
            val data = it.data ?: return@observe
            userInfoBean = data
            // Kept in memory and in mmkv under "userInfoBean"; paySuccess reads userId from the
            // in-memory copy.
            mmkv.encode("userInfoBean", data)
        }

        openBt.setOnClickListener(paySetOnclick())

        openMonth.setOnClickListener(setonClickSelect(R.id.vip_open_month))
        openYears.setOnClickListener(setonClickSelect(R.id.vip_open_year))
        openForever.setOnClickListener(setonClickSelect(R.id.vip_open_forever))


    }

    fun aliPayApp(orderInfo: String) {
        // payV2 blocks until the Alipay flow returns, so it runs on Dispatchers.IO inside
        // lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) {
            val alipay = PayTask(this@CenterVipActivity)
            val payResult = PayResult(alipay.payV2(orderInfo, true))
            payResult.a()
            val resultStatus: String = payResult.b()
            // Only "9000" leads to paySuccess, "6001" is logged as a user cancel, and every other
            // status ends silently.
            if (resultStatus == "9000") {
                paySuccess()
            } else if (resultStatus == "6001") {
                //该笔订单因为用户中途取消支付操作而没有往下进行就终止了
                Log.i(TAG,"支付宝退出付款")
            }
        }
    }


    fun wxPayApp(
        appid: String,
        partnerId: String,
        prepayId: String,
        packageValue: String,
        nonceStr: String,
        timeStamp: String,
        sign: String
    ) {
        // The true flag asks the SDK to check the app signature, and registerApp comes before
        // sendReq. No result returns here; the success path continues in receive when a WX_PAY
        // event is posted.
        val msgApi: IWXAPI =
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        msgApi.registerApp("YOUR_WECHAT_APP_ID")
        val request = PayReq()
        request.appId = appid
        request.partnerId = partnerId
        request.prepayId = prepayId
        request.packageValue = packageValue
        request.nonceStr = nonceStr
        request.timeStamp = timeStamp
        request.sign = sign
        msgApi.sendReq(request)
    }

    /**
     * Reached from the Alipay coroutine or from receive. It picks the triple for buyVipStyle as it
     * stands at this moment, not when the order was placed. It then reports that triple's third
     * element through HSUtil and asks the view model to refresh user info, which lands in the
     * userInfoBean observer.
     */
    fun paySuccess() {
        ishowToast("购买成功,快去使用吧")
        //判断是哪种会员
        val buyVipStyleList = when (buyVipStyle) {
            Vip_Style.MONTH -> monthGoodsInfo
            Vip_Style.YEAR -> yearGoodsInfo
            Vip_Style.FOREVER -> foreverGoodsInfo
        }
        //支付成功后,充值上报
        HSUtil.__finish_payment(this, buyVipStyleList.third)
        viewModel.getMyInfomation(userInfoBean!!.userId, userInfoBean!!)
    }

    /**
     * 点击选择会员
     */
    private fun setonClickSelect(@IdRes i1: Int) = View.OnClickListener {
        // Exactly one of the three plan views gets the pressed background. The id bound when the
        // listener was wired decides which one, and an unmatched id does nothing.
        when (i1) {
            R.id.vip_open_month -> {
                buyVipStyle = Vip_Style.MONTH
                openMonth.setBackgroundResource(R.drawable.img_openel_vip_press)
                openYears.setBackgroundResource(R.drawable.img_openel_vip)
                openForever.setBackgroundResource(R.drawable.img_openel_vip)
            }
            R.id.vip_open_year -> {
                buyVipStyle = Vip_Style.YEAR
                openMonth.setBackgroundResource(R.drawable.img_openel_vip)
                openYears.setBackgroundResource(R.drawable.img_openel_vip_press)
                openForever.setBackgroundResource(R.drawable.img_openel_vip)
            }
            R.id.vip_open_forever -> {
                buyVipStyle = Vip_Style.FOREVER
                openMonth.setBackgroundResource(R.drawable.img_openel_vip)
                openYears.setBackgroundResource(R.drawable.img_openel_vip)
                openForever.setBackgroundResource(R.drawable.img_openel_vip_press)
            }
        }
    }

    private fun paySetOnclick() = View.OnClickListener {
        // Checks payStyle at click time, so the latest channel choice wins.
        when (payStyle) {
            Pay_Style.WECHAT -> {
                wechatPay()
            }
            Pay_Style.ALI -> {
                aliPay()
            }
        }
    }

    private fun aliPay() {
        // Guards against a click before getGoods has delivered data. Checking all three keeps the
        // when below from reading an uninitialized triple.
        if (!::monthGoodsInfo.isInitialized || !::yearGoodsInfo.isInitialized || !::foreverGoodsInfo.isInitialized) {
            ishowToast("获取商品信息异常")
            return
        }
        //判断是哪种会员
        val buyVipStyleList = when (buyVipStyle) {
            Vip_Style.MONTH -> monthGoodsInfo
            Vip_Style.YEAR -> yearGoodsInfo
            Vip_Style.FOREVER -> foreverGoodsInfo
        }
        // Only the goods id goes to the view model; the order string comes back through
        // alipayBean.
        viewModel.aliPay(buyVipStyleList.first)
    }

    private fun wechatPay() {
        // Same guard as aliPay; here the goods id leads to a signature returned through wxpayBean.
        if (!::monthGoodsInfo.isInitialized || !::yearGoodsInfo.isInitialized || !::foreverGoodsInfo.isInitialized) {
            ishowToast("获取商品信息异常")
            return
        }
        //判断是哪种会员
        val buyVipStyleList = when (buyVipStyle) {
            Vip_Style.MONTH -> monthGoodsInfo
            Vip_Style.YEAR -> yearGoodsInfo
            Vip_Style.FOREVER -> foreverGoodsInfo
        }
        viewModel.wxPay(buyVipStyleList.first)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive(event: EventBusCallBack) {
        // Only WX_PAY triggers paySuccess, and other message types are ignored. ThreadMode.MAIN
        // delivers the event on the main thread, so the toast and the view model call run there.
        val mStatus: EventBusCallBack.Message = event.style
        when (mStatus) {
            EventBusCallBack.Message.WX_PAY -> {
                paySuccess()
            }
            else -> {}
        }
    }


    /**
     * Sets payStyle and swaps the two check icons so that only the chosen channel shows as
     * selected.
     */
    private fun payStyleChange(pay_style: Pay_Style) = View.OnClickListener {
        if (pay_style == Pay_Style.ALI) {
            payStyle = Pay_Style.ALI
            aliImg.setImageResource(R.mipmap.icon_press)
            wechatImg.setImageResource(R.mipmap.icon_no_press)
        } else if (pay_style == Pay_Style.WECHAT) {
            payStyle = Pay_Style.WECHAT
            aliImg.setImageResource(R.mipmap.icon_no_press)
            wechatImg.setImageResource(R.mipmap.icon_press)
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so that no further event reaches this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
