/*
 * Shows a looping preview of a video passed in the launch intent as a parcelable bean, with its
 * poster as the thumbnail, and downloads the video file when the user taps download. A tap checks
 * login first. A VIP user downloads directly. Any other user either confirms a consumption dialog
 * or is sent to the VIP page. During a download a loading dialog shows the percentage, and it is
 * dismissed at 100%, on an error, or after a 60-second timeout. Lifecycle overrides pause the
 * player when leaving, and release it on back press and on destroy.
 */
package com.melrodor.aivp.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.filedown.core.http.manager.DownHttpManager
import com.filedown.core.http.manager.OnFileDownListener
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseBindActivity
import com.melrodor.aivp.base.bean.InnerKeyFragmengBean
import com.melrodor.aivp.databinding.ActivityDownLoadBinding
import com.melrodor.aivp.dialog.ConsumptionDialog
import com.melrodor.aivp.dialog.loading.LoadDialog
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.hs.HSUtil
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.runOnMainUi
import com.melrodor.aivp.viewmodel.DownLoadViewModel

class DownLoadActivity : BaseBindActivity<ActivityDownLoadBinding>() {
    var videoBean: InnerKeyFragmengBean? = null
        set(value) {
            // shotId follows videoBean; assigning null leaves the previous shotId unchanged.
            field = value
            if (value == null) return
            shotId = value.id.toString()
        }
    var shotId = ""
    val loadDialog by lazy { LoadDialog() }
    var videoLoadPath = ""
    override fun setLayout(): Int = R.layout.activity_down_load
    private val viewModel by viewModels<DownLoadViewModel>()
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this).setIsActionBar(false).setColor(resources.getColor(R.color.white))
            .init()
        binding.activity = this
    }

    override fun initData() {
        // The intent must carry extras with a "videoBean" parcelable; otherwise the non-null
        // assertions throw before the player is set up.
        val data = intent.extras!!
        videoBean = data.getParcelable<InnerKeyFragmengBean>("videoBean")!!
        binding.videoBean = videoBean
        binding.title = data.getString("title") ?: ""
        val gsyVideo = binding.video
        // The player takes its URL from the bean, loops, and starts playing as soon as the screen
        // loads.
        gsyVideo.setUp(videoBean!!.url, true, "")
        gsyVideo.setLooping(true)
        gsyVideo.startPlayLogic()
        gsyVideo.setIsTouchWiget(true)
        Glide.with(this).asBitmap().load(videoBean?.poster ?: "")
            .into(object : SimpleTarget<Bitmap>() {
                // The default thumbnail is replaced only once the poster bitmap has loaded; CENTER
                // shows it centred without scaling.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val imgView = ImageView(this@DownLoadActivity)
                    //设置视频显示的内容
                    imgView.setImageBitmap(resource)
                    imgView.scaleType = ImageView.ScaleType.CENTER
                    binding.video.thumbImageView = imgView
                }
            })

    }


    private fun download() {
        // 60 * 1000L gives a 60000 ms timeout, after which the callback below shows a toast and
        // dismisses the dialog.
        loadDialog.createDialog(this, 60 * 1000L)
        loadDialog.showDialog()
        loadDialog.loadingTimeout = {
            "网络异常".ishowToast()
            loadDialog.clearDialog()
        }
        DownHttpManager.get()
            .downloadFile(videoBean!!.url, this, Environment.DIRECTORY_DOWNLOADS, object : OnFileDownListener {
                override fun onFileDownStatus(
                    status: Int,
                    obj: Any?,
                    proGress: Int,
                    currentDownProGress: Long,
                    totalProGress: Long
                ) {
                    runOnMainUi {
                        loadDialog.changeText("$proGress%")
                        // Only an exact 100 finishes the download: a report of 99 just changes the
                        // text to "99%" and keeps the dialog open.
                        if (proGress == 100) {
                            loadDialog.clearDialog()
                            "已保存到相册".ishowToast()
                        }
                    }
                }

                // On failure the dialog is dismissed and a toast is shown; nothing is retried.
                override fun error(e: Exception?) {
                    loadDialog.clearDialog()
                    "网络异常,请售后重试".ishowToast()
                }
            })
    }

    /**
     * Bound from the layout through binding.activity. The event is reported first, so it is
     * recorded even for users who are not logged in and get redirected.
     */
    fun DownLoadClickListener() {
        HSUtil._lines_down_video(this, "")
        if (!userLoginState) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        userVip.apply {
            if (!this) {
                // A key that was never stored decodes as 0, which sends the user to the VIP page.
                // Any non-zero value, for example 3, opens the dialog, and its confirm callback
                // starts the download.
                val consumptionCount = mmkv.decodeInt("consumptionCount")
                if (consumptionCount != 0) {
                    ConsumptionDialog(this@DownLoadActivity, {
                        download()
                    }).show()
                } else {
                    startActivity(Intent(this@DownLoadActivity, CenterVipActivity::class.java))
                }
                return
            } else {
                download()
            }
        }
    }


    private class DownStatusListener(val activity: DownLoadActivity) : OnFileDownListener {
        override fun onFileDownStatus(
            status: Int,
            obj: Any?,
            proGress: Int,
            currentDownProGress: Long,
            totalProGress: Long
        ) {
            runOnMainUi {
                activity.loadDialog.changeText("$proGress%")
                if (proGress == 100) {
                    activity.loadDialog.clearDialog()
                    "已保存到相册".ishowToast()
                }
            }
        }

        override fun error(e: Exception?) {
            activity.loadDialog.clearDialog()
            "网络异常,请售后重试".ishowToast()
        }
    }


    override fun onPause() {
        super.onPause()
        // Pauses only while the player is actually playing, so an idle or finished player is left
        // as it is.
        if (binding.video.isInPlayingState) binding.video.onVideoPause()
    }

    override fun onBackPressed() {
        // Detaches this player's callbacks before every video is released, then lets the activity
        // finish.
        binding.video.setVideoAllCallBack(null)
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases this player's resources once the activity is destroyed.
        binding.video.release()
    }
}
