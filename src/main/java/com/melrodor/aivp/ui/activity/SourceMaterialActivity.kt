/*
 * Lets a user paste text that contains a link, pulls out the first URL with a regex, and hands it
 * to MaterialViewModel; the observed result fills four lazily inflated panels (single image, image
 * grid, video player, caption text). Tapping a tab sets one of four boolean flags, and each flag's
 * setter swaps its panel into change_view, pausing the player first. Until a usable result
 * arrives, only the default icon grid is shown. Save and copy-link actions first pass
 * checkUserState. Downloads go through DownHttpManager into the Downloads directory, and the
 * player is released on back press and on destroy.
 */
package com.melrodor.aivp.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.MaterialDefaultAdapter
import com.melrodor.aivp.adapter.MoreImgAdapter
import com.melrodor.aivp.adapter.TabCommonNavigatorAdapter
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.exmaine.ExmaineHelper
import com.melrodor.aivp.util.runOnMainUi
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.ijk.IjkVideo
import com.melrodor.aivp.viewmodel.MaterialViewModel
import com.shuyu.gsyvideoplayer.GSYVideoManager

import com.filedown.core.http.manager.DownHttpManager
import com.filedown.core.http.manager.OnFileDownListener

import java.util.regex.Pattern

import kotlin.LazyThreadSafetyMode

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SourceMaterialActivity : BaseActivity() {

    override fun setActivityView(): Int = R.layout.activity_source_material

    /**
     * 输入
     */
    lateinit var link: EditText

    //按钮
    lateinit var link_bt: TextView

    /**
     * title
     */
    private val tabArrayList = arrayListOf<String>("高清单图", "高清多图", "视频下载", "复制文案")

    /**
     * ViewModel
     */
    private val viewModel: MaterialViewModel by viewModels()

    /**
     * 根据多个状态切换的view
     */
    private val change_view: ConstraintLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.change_view) }

    /**
     * tab
     */
    private val magicIndicator: MagicIndicator by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.magicIndicator) }
    /**
     * Built on first access in initData. It keeps a reference to magicIndicator, so creating it
     * also looks up that view.
     */
    private val tabAdapter: TabCommonNavigatorAdapter by lazy(LazyThreadSafetyMode.NONE) {

        val bean = TabCommonNavigatorAdapter.StyleBean(
            "#3370ff", 20.0
        )

        TabCommonNavigatorAdapter(bean, magicIndicator)
    }

    /**
     * 默认界面
     */
    private val defaultImg: View by lazy(LazyThreadSafetyMode.NONE) {

        // Inflated with change_view as the parent but not attached, so the XML layout params apply
        // while showDefaultView and clearView decide when it is added. The other panel properties
        // below follow the same pattern.
        LayoutInflater.from(this)
            .inflate(R.layout.source_material_default, change_view, false)

    }

    /**
     * 复合的View
     */
    private val oneImg: View by lazy(LazyThreadSafetyMode.NONE) {

        LayoutInflater.from(this).inflate(R.layout.material_one_img, change_view, false)

    }

    private val moreImg: View by lazy(LazyThreadSafetyMode.NONE) {

        LayoutInflater.from(this).inflate(R.layout.material_more_img, change_view, false)

    }

    private val video: View by lazy(LazyThreadSafetyMode.NONE) {

        LayoutInflater.from(this).inflate(R.layout.material_video, change_view, false)

    }

    private val title: View by lazy(LazyThreadSafetyMode.NONE) {

        LayoutInflater.from(this).inflate(R.layout.material_title, change_view, false)

    }

    /**
     * 播放
     */
    private val ijkPlayer: IjkVideo by lazy(LazyThreadSafetyMode.NONE) { video.findViewById(R.id.ijkPlayer) }


    /**
     * 替换view
     */
    private var oneImgShow = false
        set(value) {
            field = value

            // The setter runs on every assignment, not only when the value changes. Assigning true
            // again, even when it is already true, swaps the panel back in. Assigning false only
            // records the flag and removes nothing; no shown code resets these flags to false.
            if (value) {
                clearView(oneImg)
            }
        }

    private var moreImgShow = false
        set(value) {
            field = value
            if (value) {
                clearView(moreImg)
            }
        }

    private var videoShow = false
        set(value) {
            field = value

            if (value) {
                clearView(video)
            }
        }

    private var titleShow = false
        set(value) {
            field = value

            if (value) {
                clearView(title)
            }
        }


    /**
     * 默认界面
     */
    fun showDefaultView() {

        val defaultRecyView = defaultImg.findViewById<RecyclerView>(R.id.default_recy)

        // Four columns. With the ten icons in defaultAdapter this gives three rows of 4, 4 and 2.
        defaultRecyView.layoutManager = GridLayoutManager(this,4,RecyclerView.VERTICAL,false)
        defaultRecyView.adapter = defaultAdapter

        // A view that still has a parent cannot be added again, so clearing first lets defaultImg
        // be re-added on later calls.
        change_view.removeAllViews()

        change_view.addView(defaultImg)

    }


    /**
     * 移除所有view 只显示需要显示的那一个
     */
    fun clearView(view: View) {

        // Reading ijkPlayer inflates the video panel the first time clearView runs, even when a
        // different panel is being shown.
        if (ijkPlayer.isInPlayingState) {
            ijkPlayer.onVideoPause()
        }

        change_view.removeAllViews()
        change_view.addView(view)
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtils.with(this)
            .setIsActionBar(false)
            .setColor(resources.getColor(R.color.common_white))
            .init()

        link = findViewById(R.id.material_link)

        link_bt = findViewById(R.id.material_link_bt)

        showDefaultView()
    }

    override fun initData() {

        val commonNavigator = CommonNavigator(this)

        commonNavigator.adapter = tabAdapter
        // The index follows tabArrayList order: 0 is single image, 1 is multiple images, 2 is
        // video and 3 is caption text. Any other index only moves the indicator. The indicator's
        // selection is updated here by hand from the tab click.
        tabAdapter.callBack = { index, bean ->

            magicIndicator.onPageSelected(index)
            when (index) {
                0 -> oneImgShow = true

                1 -> moreImgShow = true

                2 -> videoShow = true

                3 -> titleShow = true


            }

        }

        // Called after the callback is set, so the tabs are built with their click handling
        // already in place.
        tabAdapter.setData(tabArrayList)

        magicIndicator.navigator = commonNavigator

        link_bt.setOnClickListener {

            // Each click parses the current text again and may start a new request.
            getMaterialData()
        }

        //观察解析结果
        viewModel.materialBean.observe(this) {

            //错误处理
            if (it.code != 0) {
                // Any non-zero code counts as a failure. The message is toasted and the panels and
                // tabs stay as they were.
                ishowToast(it.errMsg)
                return@observe
            }

            //视频，示例，文案
           it.video?.let { data ->

               initOneImgView(data.poster)

               // All four panels are bound from the same result before any of them is shown, so
               // switching tabs later needs no new request. A successful result whose video is
               // null changes nothing on screen. Each new result replaces the click listeners and
               // the grid adapter.
               initMoreImgView(data.posters)

               initVideoView(data.videoUrl,data.title,data.poster)

               initTitleView(data.title)

               // Tabs become visible only after a successful result with video data. The
               // single-image panel is then forced in, even if its flag was already true.
               magicIndicator.visibility = View.VISIBLE


               //设置为单个的状态
               oneImgShow = true
           }


        }


    }

    /**
     * 获取视频
     */
    fun getMaterialData() {

        val content = link.text.toString().trim()

        // Blank or whitespace-only input is ignored with no message.
        if (content.isEmpty()) {

            return
        }

        var p = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?");

        var m = p.matcher(content);

        // find() searches anywhere in the text, and only the first match is used; group() returns
        // the whole matched URL.
        if (m.find()) {


            val str = m.group()

            viewModel.getMaterial(this,str)
        } else {
            ishowToast("链接异常")
        }


    }


    /**
     * 初始化OneImgView
     */
    fun initOneImgView(poster: String) {

        val oneIg = oneImg.findViewById<ImageView>(R.id.one_img)

        Glide.with(this)
            .load(poster)
            .into(oneIg)

        val save = oneImg.findViewById<TextView>(R.id.one_img_save)

        save.setOnClickListener {

            if (!checkUserState()) {
                return@setOnClickListener
            }

            // The string passed is the poster URL with ".jpg" appended, and the target directory
            // is the public Downloads folder. The toast fires when the reported progress equals
            // 100.
            DownHttpManager.get()
                .downloadFile(
                    poster+".jpg",
                    this,
                    Environment.DIRECTORY_DOWNLOADS,
                    object : OnFileDownListener {
                        override fun onFileDownStatus(
                            status: Int,
                            obj: Any?,
                            proGress: Int,
                            currentDownProGress: Long,
                            totalProGress: Long
                        ) {
                            if (proGress == 100) {
                                ishowToast("已保存到相册")
                            }
                        }

                        override fun error(e: Exception?) {

                            ishowToast("下载异常")
                        }

                    })

        }


    }


    /**
     * 初始化MoreImgView
     */
    fun initMoreImgView(posters: List<String>) {

        // A new adapter is created for each result, so selections from an earlier result do not
        // carry over.
        val adpater = MoreImgAdapter(this@SourceMaterialActivity)

        val recyclerView = moreImg.findViewById<RecyclerView>(R.id.recy)

        val save = moreImg.findViewById<TextView>(R.id.more_img_save)

        val selectAll = moreImg.findViewById<CheckBox>(R.id.all_select)

        recyclerView.layoutManager = GridLayoutManager(this,2,RecyclerView.VERTICAL,false)

        recyclerView.adapter = adpater

        val dataList = ArrayList<MoreImgAdapter.MyPair>()
        // Every poster starts unchecked.
        posters.forEach { dataList.add(MoreImgAdapter.MyPair(it, false)) }

        adpater.setData(dataList)

        selectAll.setOnClickListener {

            // Applies the checkbox's current state to every item, so unchecking it clears all
            // selections.
            adpater.setDataStatus(selectAll.isChecked)

        }

        save.setOnClickListener  {

            if (!checkUserState()) {
                return@setOnClickListener
            }

            val list = adpater.getCheckedImgUrlList()

            // With nothing selected, no download starts.
            if (list.size == 0) {
                ishowToast("未选择图片")
                return@setOnClickListener
            }
            ishowToast("开始下载")

            // Starts one independent download per selected URL. For example, three checked images
            // mean three downloads and up to three "saved" toasts.
            list.forEach {

                DownHttpManager.get()
                    .downloadFile(
                        it+".jpg",
                        this,
                        Environment.DIRECTORY_DOWNLOADS,
                        object : OnFileDownListener {
                            override fun onFileDownStatus(
                                status: Int,
                                obj: Any?,
                                proGress: Int,
                                currentDownProGress: Long,
                                totalProGress: Long
                            ) {
                                if (proGress == 100) {
                                    runOnMainUi {
                                        ishowToast("已保存到相册")
                                    }

                                }
                            }

                            override fun error(e: Exception?) {

                                ishowToast("下载异常")
                            }

                        })
            }

        }


    }

    /**
     * 初始化VideoView
     */
    fun initVideoView(videoUrl:String,titles: String, img: String) {

        //保存视频
        val save = video.findViewById<TextView>(R.id.save)

        //标题
        val videoTitle = video.findViewById<TextView>(R.id.video_title)

        //课程
        val course = video.findViewById<LinearLayout>(R.id.course)

        //复制视频链接
        val saveNo = video.findViewById<TextView>(R.id.no_change_save)


        videoTitle.setText(titles)

        // Looping and touch handling are configured after setUp on the same player instance that
        // clearView pauses.
        ijkPlayer.setUp(videoUrl, true, "")

        //循环
        ijkPlayer.setLooping(true)

        //触摸
        ijkPlayer.setIsTouchWiget(true)

        //设置刚开始的帧
        Glide.with(this).asBitmap().load(img).into(object : SimpleTarget<Bitmap>() {
            // The poster is loaded as a bitmap and wrapped in a new center-cropped ImageView,
            // which becomes the player's cover until playback starts.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val imageView = ImageView(this@SourceMaterialActivity)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setImageBitmap(resource)
                ijkPlayer.thumbImageView = imageView
            }
        })

        save.setOnClickListener {

            if (!checkUserState()) {
                return@setOnClickListener
            }


            ishowToast("开始下载")

            // Same flow as the image saves, but ".mp4" is appended to the video URL. The
            // completion toast is posted through runOnMainUi.
            DownHttpManager.get()
                .downloadFile(
                    videoUrl+".mp4",
                    this,
                    Environment.DIRECTORY_DOWNLOADS,
                    object : OnFileDownListener {
                        override fun onFileDownStatus(
                            status: Int,
                            obj: Any?,
                            proGress: Int,
                            currentDownProGress: Long,
                            totalProGress: Long
                        ) {
                            if (proGress == 100) {
                                runOnMainUi {
                                    ishowToast("已保存到相册")
                                }
                            }
                        }

                        override fun error(e: Exception?) {

                            ishowToast("下载异常")
                        }

                    })


        }

        saveNo.setOnClickListener {

            // Copying the raw video link is gated the same way as downloading.
            if (!checkUserState()) {
                return@setOnClickListener
            }

            val cm =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            cm.setText(videoUrl)

            ishowToast("复制成功")
        }

        course.setOnClickListener {

            // Opens the course screen without any login or VIP check.
            startActivity(Intent(this@SourceMaterialActivity, CourseActivity::class.java))

        }



    }

    /**
     * 初始化TitleView
     */
    fun initTitleView(titles: String) {

        //标题
        val titleView = title.findViewById<TextView>(R.id.title)

        //复制
        val copy = title.findViewById<TextView>(R.id.copy)

        titleView.setText(titles)

        // Unlike the other actions, copying the caption needs no login or VIP check.
        copy.setOnClickListener {

            val cm =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            cm.setText(titles)

            ishowToast("复制成功")
        }


    }


    /**
     * 默认界面的操作
     */
    private val defaultAdapter: MaterialDefaultAdapter by lazy(LazyThreadSafetyMode.NONE) {

        // Ten icon resources, passed in this order to the adapter for the four-column default
        // grid.
        val ids = arrayListOf<Int>(
            R.drawable.ic_baseline_person_24,
            R.drawable.ic_baseline_people_outline_24,
            R.drawable.ic_baseline_settings_24,
            R.drawable.ic_baseline_book_24,
            R.drawable.ic_baseline_remove_red_eye_24,
            R.drawable.ic_baseline_audiotrack_24,
            R.drawable.ic_baseline_video_library_24,
            R.drawable.ic_baseline_credit_card_24,
            R.drawable.ic_baseline_tag_faces_24,
            R.drawable.ic_baseline_insert_photo_24
            ,
        )
        MaterialDefaultAdapter(ids)
    }
    override fun onBackPressed() {

        // Detaches callbacks before releasing all players, so release events do not reach this
        // activity while it is closing.
        ijkPlayer.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
        super.onBackPressed()
    }

    /**
     * 检测用户状态
     */
    fun checkUserState():Boolean {
        // Login is checked before VIP. Each failure opens the matching screen and returns false,
        // and every caller then returns without acting.
        if (!userLoginState) {
            startActivity(Intent(this, LoginActivity::class.java))
            return false
        }

        if (!userVip) {
            startActivity(Intent(this, CenterVipActivity::class.java))
            return false
        }

        return true
    }



    override fun onDestroy() {
        super.onDestroy()
        // If the video panel was never used, accessing ijkPlayer here inflates it just to release
        // it.
        ijkPlayer.release()
    }

    /**
     * The screen title comes from ExmaineHelper.sourceTitle.
     */
    override fun  setViewTitleText(): String = ExmaineHelper.sourceTitle
}
