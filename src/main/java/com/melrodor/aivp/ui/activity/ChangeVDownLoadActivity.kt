/*
 * Shows one recorded video task and lets the user download it. initData reads an InnerRecodeBean
 * from the intent and records it as seen in MMKV for the history red dot. It then asks the view
 * model for the task by _id. When taskIdBean delivers data, the observer fills the binding, picks
 * the finished or the original video URL, starts looping playback and loads the cover as the
 * thumbnail. The lifecycle callbacks pause and release the player.
 */
package com.melrodor.aivp.ui.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseBindActivity
import com.melrodor.aivp.base.bean.InnerRecodeBean
import com.melrodor.aivp.base.bean.OldBean
import com.melrodor.aivp.databinding.ActivityChangeVdownLoadBinding
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.ijk.IjkVideo
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.runOnMainUi
import com.melrodor.aivp.util.sendEvent
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.viewmodel.ChangeVDownLoadViewModel
import com.filedown.core.http.manager.DownHttpManager
import com.filedown.core.http.manager.OnFileDownListener

/**
 * Description :单个视频详情下载界面
 */
class ChangeVDownLoadActivity : BaseBindActivity<ActivityChangeVdownLoadBinding>() {

    val viewModel: ChangeVDownLoadViewModel by viewModels()

    /**
     * The lazy value has no locking, so it is meant to be read only from the main thread.
     */
    private val ijkPlayer: IjkVideo by lazy(mode = LazyThreadSafetyMode.NONE) {
        findViewById<IjkVideo>(R.id.ijkPlayer)
    }

    override fun setLayout(): Int = R.layout.activity_change_vdown_load

    override fun initView(savedInstanceState: Bundle?) {
        binding.activity = this
        StatusBarUtils
            .with(this)
            .setColor(resources.getColor(R.color.white))
            .setIsActionBar(false).init()
    }

    override fun initData() {
        // Both the extras bundle and the innerRecodeBean parcelable are asserted non-null, so
        // launching without them throws.
        val extras = intent.extras!!
        val innerRecodeBean: InnerRecodeBean = extras.getParcelable<InnerRecodeBean>("innerRecodeBean")!!
        // listSize is 0 when the extra is absent, and then the red-dot event below can never fire,
        // since the filtered list always holds at least the entry just added.
        val listSize = extras.getInt("listSize")

        binding.recodeBean = innerRecodeBean
        //创建历史红点存储
        if (!innerRecodeBean.newData) {
            //老数据 查看有没有相同的若是没有相同的且是点击跳转过来的说明是新点击的添加
            val oldShowData = mmkv.decodeParcelable("oldList", OldBean::class.java) ?: OldBean(arrayListOf())
            // MMKV gives 0 when no userId was stored, so such entries are grouped under user 0.
            val userId = mmkv.decodeInt("userId")
            val data =
                oldShowData.arrayList.find { it.first == userId && it.second == innerRecodeBean._id }

            // Only a new (userId, _id) pair is recorded and saved; opening the same record again
            // changes nothing.
            if (data == null) {
                oldShowData.arrayList.add(Pair(userId,innerRecodeBean._id))
                val sizeData = oldShowData.arrayList.filter { it.first == userId }
                // Example: listSize is 5 and this user has already seen four ids. Adding the fifth
                // makes sizeData 5, so HISTORY_SPOT_STATUS is posted with true.
                if (sizeData.size ==listSize){
                    sendEvent(EventBusCallBack(EventBusCallBack.Message.HISTORY_SPOT_STATUS,true))
                }
                mmkv.encode("oldList", oldShowData)
            }
        }

        viewModel.taskIdBean.observe(this) {
            if (it.data == null) return@observe
            binding.taskBean = it.data
            binding.setTitle(it.data!!.title)
            ijkPlayer.setLooping(true)
            // A task whose status equals 已完成 plays videoUrl; any other status plays
            // videoOriginUrl.
            val videoUri =
                if (it.data!!.status == "已完成") it.data!!.videoUrl else it.data!!.videoOriginUrl
            ijkPlayer.setUp(videoUri, true, "")
            // The cover loads asynchronously, so the thumbnail may be set after playback has
            // already started.
            Glide.with(this)
                .asBitmap()
                .load(it.data!!.coverImg)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val imageView = ImageView(this@ChangeVDownLoadActivity)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        imageView.setImageBitmap(resource)
                        ijkPlayer.setThumbImageView(imageView)
                    }
                })
            ijkPlayer.setIsTouchWiget(true)
            ijkPlayer.startPlayLogic()
        }
        viewModel.getTaskId(this,innerRecodeBean._id)
    }

    fun downLoadClick(videoUrl: String, videoOriginUrl: String) {
        ishowToast("开始下载")
        // videoUrl is used first; if it is empty, the download uses videoOriginUrl.
        DownHttpManager.get().downloadFile(
            if (videoUrl.isNotEmpty()) videoUrl else videoOriginUrl,
            this,
            Environment.DIRECTORY_DOWNLOADS,
            object : OnFileDownListener {
                override fun error(e: Exception?) {
                    ishowToast("下载异常")
                }

                override fun onFileDownStatus(
                    status: Int,
                    obj: Any?,
                    proGress: Int,
                    currentDownProGress: Long,
                    totalProGress: Long
                ) {
                    if (proGress == 100) {
                        // The toast is posted through runOnMainUi so that it shows on the main
                        // thread.
                        runOnMainUi {
                            ishowToast("已保存到相册")
                        }
                    }
                }
            })
    }

    fun toolBarClick() {
        finish()
    }

    override fun onBackPressed() {
        // Detaches the callbacks and releases all GSY players before the screen closes on back
        // navigation.
        ijkPlayer.setVideoAllCallBack(null)
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Only a playing video is paused; a player that is idle or already stopped is left as it
        // is.
        if (ijkPlayer.isInPlayingState()) {
            ijkPlayer.onVideoPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player on every destroy, including exits that skip onBackPressed, such as
        // the finish in toolBarClick.
        ijkPlayer.release()
    }
}
