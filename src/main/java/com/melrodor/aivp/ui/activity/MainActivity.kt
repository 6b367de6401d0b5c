/*
 * Runs the app's main screen: a ViewPager of fragments paired with a MagicIndicator tab bar, plus
 * the flow that picks a local video and opens EditVideoActivity with it. initView must run before
 * initData, because initData uses the lateinit views that initView assigns. initData attaches the
 * adapter, builds the tabs and refreshes user info through MainViewModel. Picking a video runs
 * hasPermission, then getPhoto, then the system picker, then onActivityResult, which reads the
 * chosen row and rejects images and files over 100MB. The EventBus registration made in initView
 * is removed in onDestroy, and a UN_LOGIN event closes the activity.
 */
package com.melrodor.aivp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.MainPagerAdapter
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.dialog.DoubleSelectDialog
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.ui.fragment.HomeFragment
import com.melrodor.aivp.ui.fragment.MyFragment
import com.melrodor.aivp.ui.fragment.VerticallyFragment
import com.melrodor.aivp.ui.fragment.WatermarkFragment
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.freeInit
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.sendEvent
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.viewmodel.MainViewModel
import com.qiyukf.unicorn.api.Unicorn

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    /**
     * Scoped to this activity and created on first access, so the same MainViewModel survives
     * configuration changes.
     */
    private val viewModel by viewModels<MainViewModel>()

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager

    lateinit var magicIndicator: MagicIndicator

    /**
     * The fragment list depends on ExmaineHelper.isEx. Normally there are four pages; otherwise
     * there are three, without WatermarkFragment. Page order must match
     * ExmaineHelper.tabIconAndText index for index. The indicator takes its tab count and labels
     * from that list, and a tab click sets viewPager.currentItem to the same index.
     */
    private val mainAdapter: MainPagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        val list = arrayListOf<Fragment>()
        if (!ExmaineHelper.isEx) {
            list.add(HomeFragment())
            list.add(VerticallyFragment())
            list.add(WatermarkFragment())
            list.add(MyFragment())

        } else {
            list.add(HomeFragment())
            list.add(VerticallyFragment())
            list.add(MyFragment())
        }

        MainPagerAdapter(supportFragmentManager, list)
    }

    /**
     * The lookup is deferred until first read, so it only works after the layout has been set.
     */
    private val officeView: RelativeLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RelativeLayout>(R.id.main_layout)
    }


    /**
     * Has three outcomes: already granted calls getPhoto directly; permanently denied shows a
     * dialog that leads to system settings and returns without requesting; otherwise it requests
     * the permission and calls getPhoto only when the whole group is granted.
     */
    fun hasPermission() {
        val write_PER = Permission.Group.STORAGE
        if (!(XXPermissions.isGranted(this, write_PER))) {
            // After a permanent denial the system prompt no longer appears, so the dialog's second
            // button sends the user to the permission settings page instead.
            if (XXPermissions.isPermanentDenied(this, write_PER)) {
                DoubleSelectDialog(
                    this,
                    "被永久拒绝授权,请手动申请文件存储权限",
                    false,
                    "取消",
                    "去设置",
                    { },
                    {
                        XXPermissions.startPermissionActivity(this, write_PER)
                    }).show()
                return
            }
            XXPermissions.with(this)
                .permission(write_PER)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                        // all is false when only part of the STORAGE group was granted, for
                        // example read without write; that case shows a toast and opens no picker.
                        if (all) {

                            getPhoto()
                        } else {
                            ishowToast("请同意文件存储权限")
                        }

                    }

                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                        ishowToast("您拒绝该权限,功能将无法使用")
                    }
                })
        } else {
            getPhoto()
        }
    }

    override fun setActivityView(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this).setIsActionBar(false).setColor(resources.getColor(R.color.white)).init()
        // Stays registered until onDestroy, so receive gets events for the activity's whole
        // lifetime.
        EventBus.getDefault().register(this)
        freeInit(mmkv)
        viewPager = findViewById(R.id.main_viewpager)
        magicIndicator = findViewById(R.id.main_magic)
    }

    override fun initData() {
        // This first read creates mainAdapter, so the fragment set is fixed for the activity's
        // life by ExmaineHelper.isEx at this moment.
        viewPager.adapter = mainAdapter
        initMagicIndicator()
        // Each response with data replaces the in-memory userInfoBean and stores it in mmkv under
        // "userInfoBean"; a response with null data is ignored and the previous values stay.
        viewModel.userInfoBean.observe(this) {
            if (it.data == null) {
                return@observe
            }
            userInfoBean = it.data!!
            mmkv.encode("userInfoBean", it.data!!)
        }
        // userId 0 skips the request, and so do userIds 123456 and 12345. For example, userId
        // 123456 returns here and keeps the cached info. The early return is safe because this is
        // the last step of initData.
        if (userInfoBean.userId != 0) {
            if (userInfoBean.userId == 123456 || userInfoBean.userId == 12345) {
                return
            }
            viewModel.getMyInfomation(userInfoBean.userId)
        }

    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Fits all titles evenly across the bar's width instead of making it scroll.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // The count comes from tabIconAndText, not from the adapter, so the two lists must
                // stay the same length.
                return ExmaineHelper.tabIconAndText.size
            }

            override fun getTitleView(
                context: Context?,
                index: Int
            ): IPagerTitleView {
                val pagerTitleView = CommonPagerTitleView(context)
                // Inflated with a null parent; the view is attached only through setContentView
                // below.
                val itemView = LayoutInflater.from(this@MainActivity).inflate(
                    R.layout
                        .main_fragment_tab_itemview, null
                )
                val image = itemView.findViewById<ImageView>(R.id.tabImage)
                val text = itemView.findViewById<TextView>(R.id.tabText)
                image.setImageResource(ExmaineHelper.tabIconAndText[index].first)
                text.text = ExmaineHelper.tabIconAndText[index].second

                pagerTitleView.setContentView(itemView)
                // onEnter and onLeave are empty, so nothing animates mid-swipe; the look changes
                // only when a tab becomes selected or deselected.
                pagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {

                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {

                    }

                    override fun onSelected(
                        index: Int,
                        totalCount: Int
                    ) {
                        text.setTextColor(itemView.resources.getColor(R.color.app_main_one))
                        // The selected icon comes from tabIconSelect at the same index;
                        // onDeselected restores the normal icon from tabIconAndText.
                        image.setImageResource(ExmaineHelper.tabIconSelect[index])
                    }

                    override fun onDeselected(
                        index: Int,
                        totalCount: Int
                    ) {
                        text.setTextColor(itemView.resources.getColor(R.color.app_main_two))
                        image.setImageResource(ExmaineHelper.tabIconAndText[index].first)
                    }
                }
                // index is captured per tab. Index 1 is VerticallyFragment in both page lists, and
                // only a click on it posts CHANGE_HISTORY; swiping to that page posts nothing.
                pagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                    if (index==1)
                    sendEvent(EventBusCallBack(EventBusCallBack.Message.CHANGE_HISTORY))
                }
                return pagerTitleView
            }

            // Returning null draws no underline indicator under the tabs.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }
        // bind forwards the ViewPager's scroll and selection callbacks to the indicator, so
        // swiping pages also updates the tab colours and icons.
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private var mExitTime = 0L

    override fun onBackPressed() {
        // Example: a press at 10000 ms stores that time; a second press at 11500 ms is 1500 ms
        // later, under 2000, so the app exits. A second press at 12500 ms is 2500 ms later, so it
        // shows the toast again and resets the timer.
        if (System.currentTimeMillis() - mExitTime < 2000) {
            super.onBackPressed()
        } else {
            mExitTime = System.currentTimeMillis()
            ishowToast("再按一次返回键退出应用")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 10001 is the request code getPhoto passes to the picker.
        if (requestCode == 10001) {
            if (data == null) return
            val uri = data.data ?: return
            // 查询选中视频的路径
            val filePathColumns = arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT
            )

            val cursor =
                contentResolver.query(uri, filePathColumns, null, null, null)
            // Only the first row is read, because a picked URI is expected to point at a single
            // item.
            cursor?.moveToFirst()
            val index = cursor?.getColumnIndex(MediaStore.Video.Media.DATA)
            val sizeIndex = cursor?.getColumnIndex(MediaStore.Video.Media.SIZE)
            val nameIndex = cursor?.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
            val widthIndex = cursor?.getColumnIndex(MediaStore.Video.Media.WIDTH)
            val heightIndex = cursor?.getColumnIndex(MediaStore.Video.Media.HEIGHT)
            // getColumnIndex returns -1 when the column is absent, which leaves path null here.
            val path = if (index == -1) null else cursor?.getString(index!!)
            val size = cursor?.getString(sizeIndex!!)
            cursor?.getString(nameIndex!!)
            val width = cursor?.getInt(widthIndex!!)
            val height = cursor?.getInt(heightIndex!!)
            cursor?.close()
            // Only the first cursor row is read. A missing DATA path (no cursor, no column or no
            // value) or one containing ".jpg" or ".png" is rejected before the size check.
            if (path == null || path.contains(".jpg")) {
                ishowToast("请先从相册把视频下载到本地在进行读取")
                return
            }
            if (path.contains(".png")) {
                ishowToast("请先从相册把视频下载到本地在进行读取")
                return
            }

            // 104857600 bytes is 100 × 1024 × 1024, the 100MB limit named in the toast. SIZE is
            // read as a string and parsed to Long.
            if (size?.toLong()!! > 104857600) {
                ishowToast("视频限制100MB")
                return
            }

            // EditVideoActivity receives the path as a String and the dimensions as Int extras
            // under these keys.
            val intent = Intent(this, EditVideoActivity::class.java)
            intent.putExtra("videoPath", path)
            intent.putExtra("videoWidth", width!!)
            intent.putExtra("videoHeight", height!!)
            startActivity(intent)

        }

    }

    /**
     * MAIN mode delivers the event on the UI thread whatever thread posted it, so finish() is
     * called from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive(event: EventBusCallBack) {
        when (event.style) {
            // Every other event style is ignored here.
            EventBusCallBack.Message.UN_LOGIN -> {
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Checks are ordered: a logged-out user goes to LoginActivity first, even if userVip is set; a
     * logged-in non-VIP user goes to CenterVipActivity; only a logged-in VIP user gets the video
     * picker.
     */
    fun getPhoto() {
        if (!userLoginState) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        if (!userVip) {
            startActivity(Intent(this, CenterVipActivity::class.java))
        } else {
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )
            // The chosen item comes back to onActivityResult under this same request code.
            startActivityForResult(intent, 10001)
        }
    }

    /**
     * Unregisters before super.onDestroy so no further events reach a finishing activity;
     * Unicorn.logout also ends the Unicorn session when this screen goes away.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        Unicorn.logout()
        super.onDestroy()
    }
}
