/*
 * Shows a waiting screen after a video edit is submitted. A countdown in the title returns the
 * user to history after about five seconds, while task-status results from the view model drive
 * the cover preview and the progress ring. initData observes viewModel.taskIdBean and makes the
 * first query, using the id from setTaskId or the intent's "taskId" extra. While the status is
 * processing, a lazily started coroutine repeats the query every second; any other status cancels
 * it, and the completed status jumps to HistoryActivity. Both loops share one scope that onDestroy
 * cancels.
 */
package com.melrodor.aivp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.base.bean.NewInnerTaskBean
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.sendEvent
import com.melrodor.aivp.viewmodel.EditVideoAfterViewModel
import com.melrodor.aivp.widget.ImagViewStroke
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class EditVideoAfterActivity : BaseActivity() {
    private val viewModel:EditVideoAfterViewModel by viewModels()

    val scope: CoroutineScope = CoroutineScope(Job())

    private val textTitle: TextView by lazy(LazyThreadSafetyMode.NONE) {  findViewById<TextView>(R.id.text_title)}

    var videoStatus=""

    // Only the first cover image is loaded into the preview
    var loadImg:String = ""
        set(value) {
            // Once a non-empty URL is stored, later values are ignored, so polling does not reload
            // the image each second.
            if(field!="") return
            field = value
            Glide.with(this).load(value).into(img)
        }

    lateinit var img: ImagViewStroke

    private var taskId=""
    fun setTaskId(taskId:String){
        this.taskId = taskId
    }
    fun getEditTaskId():String{
        // The extra is read only on the first call and then cached; the !! throws if neither
        // setTaskId nor the intent supplied an id.
        return if (this.taskId == "") {
            intent.getStringExtra("taskId")!!.also { this.taskId = it }
        } else {
            this.taskId
        }
    }
    override fun setActivityView(): Int = R.layout.activity_edit_video_after


    // Polls the task status every second once started
    private val whileQueryProgress   = scope.launch(start = CoroutineStart.LAZY){
        // The job starts only after a result has arrived, so this first delay keeps queries a
        // second apart.
        delay(1000)
        while (true){
            viewModel.getTaskId(this@EditVideoAfterActivity,getEditTaskId())
            delay(1000)
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this)
            .setIsActionBar(false)
            .setColor(resources.getColor(R.color.theme))
            .init()
        sendEvent(EventBusCallBack(EventBusCallBack.Message.HISTORY_SPOT_STATUS, false))
        img = findViewById<ImagViewStroke>(R.id.video_after_img)
        scope.launch {
            delay(1000)
            while (true){
                // The value is captured before posting so the UI shows this tick's number. With
                // count at 5 the text reads 5s, then 4s, and so on; at 0, backViewfinish is
                // called.
                val left = count
                runOnUiThread {
                    textTitle.text="正在AI智能处理中\n在历史记录界面查询处理进度\n处理需等待，${left}s后返回界面"
                }
                if(count==0){
                    backViewfinish()
                }
                count--
                delay(1000)
            }
        }
    }

    override fun initData() {
        viewModel.taskIdBean.observe(this){ data->
            data.data?:return@observe
            // videoStatus is what setViewTitleText returns.
            videoStatus=data.data!!.status
            loadImg = data.data!!.coverImg
            if (data.data!!.status == "已完成"){
                ishowToast("转换完成")
                startActivity(Intent(this,HistoryActivity::class.java))
                finish()
                return@observe
            }
            img.setProgress(data.data!!.progress.toFloat())
            if (data.data!!.status == "处理中"){
                img.isShowProgress(true)
                // The isActive check keeps repeated processing results from starting the job
                // again.
                if(!whileQueryProgress.isActive)whileQueryProgress.start()

            }else if(data.data!!.status != "处理中"){
                // Any status other than processing stops the polling.
                if(whileQueryProgress.isActive)whileQueryProgress.cancel()
            }
        }
        viewModel.getTaskId(this,getEditTaskId())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops both the countdown and the polling loop.
        if(scope.isActive)scope.cancel()

    }

    override fun backViewfinish() {
        // Both the countdown's end and a back press come here, so history opens before the base
        // class finishes.
        startActivity(Intent(this,HistoryActivity::class.java))
        super.backViewfinish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backViewfinish()
    }

    /**
     * The countdown's remaining seconds, starting at 5.
     */
    var count = 5



    override fun setViewTitleText(): String =videoStatus
}
