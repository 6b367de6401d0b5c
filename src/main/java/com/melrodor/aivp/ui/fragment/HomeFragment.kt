/*
 * Builds the home screen: a looping banner, shortcut buttons, a strip of category tabs and a
 * two-column video grid that pages on load-more. initData wires everything once initView has bound
 * the lateinit views. The first category in the view model's keyword result seeds the tab state
 * and the first video request. Tab clicks go through changeTitle and load-more through the refresh
 * listener; both call getKeyFragment with _id, pageSize and page, and the keyFragmentBean observer
 * reads the results. Most shortcuts either open an activity or post a sticky event and then call
 * gotoVideo.
 */
package com.melrodor.aivp.ui.fragment

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.BannerImgAdapter
import com.melrodor.aivp.adapter.HomeKeyFragmentAdapter
import com.melrodor.aivp.adapter.TabCommonNavigatorAdapter
import com.melrodor.aivp.base.BaseFragment
import com.melrodor.aivp.base.bean.KeyOutBean
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.exmaine.isEx
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.ui.activity.DownLoadActivity
import com.melrodor.aivp.ui.activity.LinesSearchActivity
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.ui.activity.SourceMaterialActivity
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.sendEventSticky
import com.melrodor.aivp.util.toTitleMutableList
import com.melrodor.aivp.util.hs.HSUtil
import com.melrodor.aivp.viewmodel.HomeViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlin.LazyThreadSafetyMode
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class HomeFragment : BaseFragment(){

    private val viewModel by viewModels<HomeViewModel>()
    /**
     * Each lazy view lookup runs on first read and is then cached, so views must already exist at
     * that point. NONE means the initializer is not synchronized.
     */
    private val magicIndicator by lazy(LazyThreadSafetyMode.NONE) { views.findViewById<MagicIndicator>(R.id.magic_indicator) }
    /**
     * Building the tab adapter reads magicIndicator, so it forces that lookup too.
     */
    private val tabAdapter by lazy(LazyThreadSafetyMode.NONE) { TabCommonNavigatorAdapter(TabCommonNavigatorAdapter.StyleBean("#3370ff", 8.0), magicIndicator) }
    private val bannerAdapter by lazy(LazyThreadSafetyMode.NONE) { BannerImgAdapter(ExmaineHelper.bannerData) }
    private val videoAdapter by lazy(LazyThreadSafetyMode.NONE) { HomeKeyFragmentAdapter(requireContext()) }
    private val banner by lazy(LazyThreadSafetyMode.NONE) { views.findViewById<Banner<Int,BannerImgAdapter>>(R.id.banner) }
    private val home_refresh by lazy(LazyThreadSafetyMode.NONE) { views.findViewById<SmartRefreshLayout>(R.id.home_refresh) }
    /**
     * _id and _title hold the selected category's id and name. _title is sent as the "title" extra
     * when a video is opened.
     */
    private var _id = 0
    /**
     * page is the last page requested for the current tab. tempPage is only ever set to 1 here, so
     * page greater than tempPage means a later page and equality means the first one.
     */
    private var page = 1
    private var tempPage = 1
    /**
     * Still passed as the page size in every getKeyFragment call below.
     */
    @Deprecated("废弃 可删除")
    private var pageSize = 8

    /**
     * Assigned in initView. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var search: TextView
    lateinit var vipCenter: ImageView
    lateinit var linesActivity: LinearLayout
    lateinit var changeVertically: LinearLayout
    lateinit var videoClear: LinearLayout
    lateinit var videoAnalysis: LinearLayout
    lateinit var home_text: TextView
    lateinit var home_text2: TextView
    lateinit var  homeRecycler:RecyclerView
    private var _title = ""

    override fun viewName(): Int  = R.layout.fragment_home

    override fun initData() {
        // This must run first, because the lines after it read the lateinit views.
        initView()
        homeRecycler.adapter = videoAdapter
        banner.addBannerLifecycleObserver(this)
            .setAdapter(bannerAdapter, true)
            .setIndicator(CircleIndicator(requireContext()))
            .setBannerRound(20F)
            .setLoopTime(4500)
            .setIndicatorNormalColorRes(R.color.color_e7e7e7)
            .setIndicatorSelectedColorRes(R.color.color_5487f5)

        home_text.text = ExmaineHelper.home_text
        home_text2.text = ExmaineHelper.home_text2

        // Positions 0 to 2 mirror home shortcuts: 0 acts like videoClear, 1 like linesActivity, 2
        // like videoAnalysis. Any other position does nothing.
        bannerAdapter.callItemClickCallBack = {
            when(it) {
                0 -> {
                    HSUtil._change_viewpager(requireContext(), "")
                    // The event is posted before gotoVideo, so it is already pending when the
                    // video screen is reached.
                    sendEventSticky("QZM")
                    gotoVideo()
                }

                1 -> {
                    HSUtil._lines_viewpager(requireContext(), "")
                    startActivity(Intent(context,LinesSearchActivity::class.java))
                }

                2 -> {
                    HSUtil._link_viewpager(requireContext(), string = "")
                    startActivity(Intent(context,SourceMaterialActivity::class.java))
                }
            }
        }

        vipCenter.setOnClickListener {
            HSUtil._pay_home(requireContext(), "")
            // There are three outcomes: logged out opens login, logged in without VIP opens the
            // VIP center, and a VIP only gets a toast.
            if (!userLoginState) {
                startActivity(Intent(context,LoginActivity::class.java))
            } else {
                if (!userVip) startActivity(Intent(context,CenterVipActivity::class.java))
                else ishowToast("您已是尊贵的会员")
            }
        }

        videoAdapter.clickCallback = {
            HSUtil._lines_home_video(requireContext(), string = "")
            startActivity(Intent(context,DownLoadActivity::class.java).apply {
                putExtra("videoBean",it)
                putExtra("title",_title)
            })
        }

        // Starts the chain: the keyword result feeds the keyWordBean observer, which issues the
        // first video request.
        viewModel.getKeyWords()

        search.setOnClickListener {
            startActivity(Intent(context,SourceMaterialActivity::class.java))
        }

        linesActivity.setOnClickListener {
            HSUtil._lines_home_title(requireContext(), "")
            startActivity(Intent(context,LinesSearchActivity::class.java))
        }
        changeVertically.setOnClickListener {
            HSUtil._change_home_title(requireContext(), "")
            sendEventSticky("HSP")
            gotoVideo()
        }
        videoClear.setOnClickListener {
            HSUtil._change_home_subtitle(requireContext(), "")
            sendEventSticky("QZM")
            gotoVideo()
        }
        videoAnalysis.setOnClickListener {
            HSUtil._link_home_title(requireContext(), "")
            startActivity(Intent(context,SourceMaterialActivity::class.java))
        }

        // Example: categories [A(id 5), B(id 9)] build tabs A and B and set _id=5,
        // page=tempPage=1, then request (5, 8, 1). An empty categories list throws
        // IndexOutOfBoundsException at categories[0].
        viewModel.keyWordBean.observe(this) {
            if (it.data == null) return@observe
            tabBean = it.data
            tabAdapter.setData(it.data.categories.toTitleMutableList())
            _id = it.data.categories[0].id
            _title = it.data.categories[0].name
            tempPage = 1
            page = 1
            viewModel.getKeyFragment(it.data.categories[0].id, pageSize, page)
        }

        viewModel.keyFragmentBean.observe(this) {
            // This runs before the null checks, so the load-more indicator stops even when nothing
            // is shown.
            home_refresh.finishLoadMore(true)
            if (it.data==null) return@observe
            if (it.data.videos == null)return@observe
            // On an empty list only a toast is shown; the adapter keeps its items and page keeps
            // its incremented value.
            if (it.data.videos.size == 0) return@observe ishowToast("没有更多的视频了")
            // After a tab change page=1 equals tempPage, so setData gets false. After one
            // load-more page=2, so it gets true.
            if (tempPage<page) { videoAdapter.setData(it.data.videos,true) }
            else videoAdapter.setData(it.data.videos,false)
        }

        // Keeps the grid usable while a load-more or refresh is running.
        home_refresh.setDisableContentWhenLoading(false)
        home_refresh.setDisableContentWhenRefresh(false)
        home_refresh.setOnLoadMoreListener {
            // Incremented before the request, so page 1 asks for page 2 next.
            page++
            // on failure, step the page back so the next load retries it
            viewModel.getKeyFragment(_id,pageSize, page) { page-- ; ishowToast("网络异常");   home_refresh.finishLoadMore(false) }
        }

    }

    private fun initView() {
        search = views.findViewById(R.id.home_search)
        vipCenter = views.findViewById(R.id.home_center)
        linesActivity = views.findViewById(R.id.home_goto_linesActivity)
        changeVertically = views.findViewById(R.id.home_change_vertically)
        home_text = views.findViewById(R.id.home_gif_text)
        home_text2 = views.findViewById(R.id.home_gif_text2)
        videoClear = views.findViewById(R.id.home_clear_video)
        videoClear.isEx()
        videoAnalysis = views.findViewById(R.id.home_video_analysis)
        views.findViewById<ImageView>(R.id.image1).setOnClickListener {
            HSUtil._change_home_gif(requireContext(), "")
            sendEventSticky("HSP")
            gotoVideo()
        }
        views.findViewById<ImageView>(R.id.image2).setOnClickListener {
            HSUtil._change_home_gif(requireContext(), "")
            sendEventSticky("QZM")
            gotoVideo()
        }
        views.findViewById<ImageView>(R.id.image3).setOnClickListener {
            HSUtil._change_home_gif(requireContext(), "")
            sendEventSticky("HSP")
            gotoVideo()
        }
        homeRecycler = views.findViewById(R.id.home_recycler)
        // Two columns, scrolling vertically.
        homeRecycler.layoutManager = GridLayoutManager(context,2,RecyclerView.VERTICAL,false)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = tabAdapter
        // No ViewPager is attached, so the indicator is moved by hand with onPageSelected before
        // the tab's videos reload.
        tabAdapter.callBack = { i, title -> magicIndicator.onPageSelected(i); changeTitle(i,title) }
        magicIndicator.navigator = commonNavigator
    }

    /**
     * Set in the keyWordBean observer. It stays null until the first keyword result arrives, and
     * changeTitle's !! depends on that having happened.
     */
    private var tabBean: KeyOutBean? = null

    private fun changeTitle(i: Int, tabText: String) {
        // Resetting both counters to 1 makes the first page of the new tab take the false branch
        // of the keyFragmentBean observer.
        page = 1
        tempPage = 1
        // Tabs are built from tabBean's categories in the keyWordBean observer, so the tab index i
        // lines up with the categories list.
        _id = tabBean?.categories!![i].id
        _title = tabText
        // Uses the reset page, so the observer replaces the grid instead of appending to it.
        viewModel.getKeyFragment(_id, pageSize, page)
    }

    /**
     * Casts the host to MainActivity, so any other host activity throws ClassCastException.
     */
    private fun gotoVideo() {
        (requireActivity() as MainActivity).hasPermission()
    }


    /**
     * Banner autoplay starts and stops with the fragment's visibility, and the banner is released
     * in onDestroy.
     */
    override fun onStart() { super.onStart() ; banner.start()  }
    override fun onStop() { super.onStop() ; banner.stop() }
    override fun onDestroy() { super.onDestroy() ; banner.destroy() }
}
