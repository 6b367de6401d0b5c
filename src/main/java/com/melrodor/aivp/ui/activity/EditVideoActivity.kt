/*
 * Lets the user choose one of three video edits on a looping preview of the video whose path and
 * size arrive in the intent, then uploads the file and submits the chosen edit. A tab bar swaps
 * three lazily inflated panels in and out of one container, and each panel holds a switch. The
 * switches exclude each other, and the switch that is on decides which request is built after the
 * upload. The panel and switch shown first come from a sticky String event that arrives when the
 * activity registers with EventBus. Picking a crop ratio sets the output size sent with the HSP
 * request and reshapes the preview; the view model's response then either shows an error or opens
 * HistoryActivity and closes this screen.
 */
package com.melrodor.aivp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.EditBgColorAdapter
import com.melrodor.aivp.adapter.EditRotateAdapter
import com.melrodor.aivp.adapter.TabCommonNavigatorAdapter
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.base.bean.EditVideoBean
import com.melrodor.aivp.dialog.EditVideoHSPDialog
import com.melrodor.aivp.exmaine.isEx
import com.melrodor.aivp.util.DensityUtil
import com.melrodor.aivp.util.MyPair
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.alioss.File_Upload
import com.melrodor.aivp.util.ijk.IjkVideo
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.viewmodel.EditeVideoViewModel
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import kotlin.LazyThreadSafetyMode
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditVideoActivity : BaseActivity() {


    override fun setActivityView(): Int {
        return R.layout.activity_edit_video
    }
    lateinit var cancle: ImageView
    lateinit var finish: TextView
    lateinit var checkQTB: SwitchCompat
    lateinit var checkQZM: SwitchCompat
    lateinit var visualizationLeft: View
    lateinit var visualizationRight: View

    /**
     * Index of the first panel: 0 is the ratio panel with checkHSP, 1 the QTB panel and 2 the QZM
     * panel. stickySelectView writes it, and it must be set before tabAdapter is first read,
     * because that lazy initializer copies the value into its StyleBean only once.
     */
    private var firstShowView = 0

    private val magicIndicator: MagicIndicator by lazy(mode = LazyThreadSafetyMode.NONE) {
        findViewById<MagicIndicator>(R.id.magic_indicator)
    }

    private val tabAdapter:  TabCommonNavigatorAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        TabCommonNavigatorAdapter(TabCommonNavigatorAdapter.StyleBean("#ffffff", 16.0,firstShowView ), magicIndicator)
    }
    private val bgAdapter: EditBgColorAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        EditBgColorAdapter(this)
    }

    /**
     * The tab callback in initData picks a panel by comparing the clicked name with these
     * constants, so the tab text and the panel choice are tied together.
     */
    private val CHANGE_TITLE = "横转竖"
    private val SUBTITLE_TITLE = "去台标"
    private val FONT_TITLE = "去字幕"
    private val titleTab: MutableList<String> = mutableListOf(CHANGE_TITLE, SUBTITLE_TITLE, FONT_TITLE)
    private val changeView: ConstraintLayout by lazy(mode = LazyThreadSafetyMode.NONE) {
        findViewById<ConstraintLayout>(R.id.change_view)
    }
    private val ijkPlayer: IjkVideo by lazy(mode = LazyThreadSafetyMode.NONE) {
        findViewById<IjkVideo>(R.id.ijk_player)
    }
    /**
     * Each panel is inflated with changeView as parent only for its layout params and is not
     * attached; changeV, changeS and changeF attach one at a time. The lazy instances are kept, so
     * a hidden panel keeps its switch state.
     */
    private val change: View by lazy(mode = LazyThreadSafetyMode.NONE) {
        LayoutInflater.from(this).inflate(R.layout.item_edit_change,changeView, false)
    }
    private val subtitle: View by lazy(mode = LazyThreadSafetyMode.NONE) {
        LayoutInflater.from(this).inflate(R.layout.item_edit_subtitle,changeView, false)
    }
    private val font: View by lazy(mode = LazyThreadSafetyMode.NONE) {
        LayoutInflater.from(this).inflate(R.layout.item_edit_font,changeView, false)
    }

    // The default background color is reported as 0, i.e. no color chosen
    var changeVisualizationColor = 0
        get() = if (field == resources.getColor(R.color.edit_bg_default)) 0 else field
        set(value) {
            // The initial 0 is stored without going through this setter, so the lateinit finish is
            // not touched before initView assigns it.
            field = value
            updateFinishTextColor()
        }
    var changeVideoColor = ""

    lateinit var checkHSP: SwitchCompat
    lateinit var proRecyclerView: RecyclerView
    /**
     * Output size sent with an HSP request. Both at 0 means no ratio is chosen, and startChange
     * rejects that while checkHSP is on.
     */
    var videoChangeEditVideoHeight = 0
    var videoChangeEditVideoWidth = 0
    /**
     * Last fixed ratio clicked, which is passed back to adapter.clickItem when the custom dialog
     * is cancelled. It starts at 0, the index of "原始".
     */
    var lastClickChangeVideoHSpIndex = 0
    /**
     * The labels are matched literally in itemClickListener and proportionChange. A label with no
     * branch there does nothing when clicked.
     */
    private val proportionArray: ArrayList<MyPair<String, Boolean>> = arrayListOf(MyPair("原始", true), MyPair("100%", false), MyPair("90%", false), MyPair("80%", false),MyPair("70%", false), MyPair("60%", false),MyPair("自定义", false))
    private var videoScale = 0
        set(value) {
            field = value
            updateFinishTextColor()
        }

    private val viewModel: EditeVideoViewModel by viewModels()
    override fun initView(savedInstanceState: Bundle?) {
        // A sticky String event is delivered during this call on the main thread, so firstShowView
        // is already set when this method returns.
        EventBus.getDefault().register(this)
        StatusBarUtils.with(this).setIsActionBar(false).setColor(resources.getColor(R.color.hf_black_F9)).init()
        // Source size. proportionChange derives output widths from videoWidth, and the custom
        // dialog receives both values. A missing extra gives 0, which makes every ratio width 0.
        videoHeight = intent.getIntExtra("videoHeight",0)
        videoWidth = intent.getIntExtra("videoWidth",0)
        cancle = findViewById(R.id.edit_video_title_cancle)
        finish = findViewById(R.id.edit_video_title_finish)
        visualizationLeft = findViewById(R.id.change_visualizationLeft)
        visualizationRight = findViewById(R.id.change_visualizationRight)
        checkQTB = subtitle.findViewById<SwitchCompat>(R.id.layout_water_switch)
        checkQTB.setOnCheckedChangeListener(setSwitchClickOnChange("QTB"))

        proRecyclerView = change.findViewById(R.id.rotate_edit_pro)
        val adapter = EditRotateAdapter(proportionArray)
        // "自定义" opens a size dialog. Its first callback reselects the last fixed ratio. Its second
        // stores the typed size and turns finish blue, without changing
        // lastClickChangeVideoHSpIndex. Any other label applies the ratio and shows the hint toast
        // once per activity instance.
        adapter.itemClickListener = { name,index->
            if (name=="自定义"){
                EditVideoHSPDialog(this,videoWidth, videoHeight,{
                    adapter.clickItem(lastClickChangeVideoHSpIndex)
                },{ width, height ->
                    finish.setTextColor(Color.parseColor("#3370FF"))
                    videoChangeEditVideoWidth = width
                    videoChangeEditVideoHeight = height
                }).show()
            }else{
                lastClickChangeVideoHSpIndex = index
                proportionChange(name)
                if (!isShowToast){
                    Toast.makeText(this, "仅展示比例效果，AI转换后效果更佳。", Toast.LENGTH_SHORT).show()
                    isShowToast = true
                }
            }
        }
        proRecyclerView.adapter = adapter
        subtitle.findViewById<ConstraintLayout>(R.id.layout_water_const).isEx()
        checkQZM = font.findViewById<SwitchCompat>(R.id.layout_font_switch)
        checkQZM.setOnCheckedChangeListener(setSwitchClickOnChange("QZM"))

        checkHSP = change.findViewById<SwitchCompat>(R.id.layout_change_switch)
        checkHSP.setOnCheckedChangeListener(setSwitchClickOnChange("HSP"))
    }
    private var isShowToast = false

    private var ijkPlayerWidth = 0
    private var ijkPlayerHeight = 0
    private val ijkSizeObserver : ViewTreeObserver.OnGlobalLayoutListener = object :
        ViewTreeObserver.OnGlobalLayoutListener{
        // Records the player's laid-out size once and then unregisters itself, so later resizing
        // by proportionChange cannot overwrite this base size. Before the first layout pass both
        // values stay 0.
        override fun onGlobalLayout() {
            ijkPlayerWidth = ijkPlayer.width
            ijkPlayerHeight = ijkPlayer.height
            ijkPlayer.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
    private var videoHeight = 0
    private var videoWidth = 0
    private var videoPath = ""
    /**
     * Reads the intent extra on first use and caches it. A missing extra yields an empty string,
     * so the extra is read again on each call until a non-empty path is found.
     */
    private fun getVideoPath():String{
        if (videoPath == "")videoPath = intent.getStringExtra("videoPath")?: ""
        return videoPath
    }

    override fun initData() {
        ijkPlayer.viewTreeObserver.addOnGlobalLayoutListener(ijkSizeObserver)
        ijkPlayer.setUp(getVideoPath(),true,"")
        ijkPlayer.isLooping = true
        ijkPlayer.startPlayLogic()
        // A colour pick goes through the changeVisualizationColor setter, which refreshes the
        // finish button.
        bgAdapter.colorSelect = { color, s2 ->
            changeVisualizationColor =color
            changeVideoColor = s2
            changeViewSelect = true
        }
        cancle.setOnClickListener { finish() }
        finish.setOnClickListener { startChange() }
        // Code -2001 shows the server's text. Null data is ignored without a message. A result
        // without a taskId is reported as a failed conversion. Any other result opens
        // HistoryActivity and closes this screen.
        viewModel.editVideoBean.observe(this){
            val status = it.code
            val data = it.data
            if (status==-2001){
                ishowToast(it.content)
                return@observe
            }
            if (data==null) return@observe
            if (data.taskId==null){
                ishowToast( "视频转换异常,请检测参数是否正确")
                return@observe
            }
            startActivity(Intent(this, HistoryActivity::class.java))
            finish()
        }

        //顶部 磁力指示器
        magicIndicator.setBackgroundColor(Color.BLACK)
        val commonNavigator = CommonNavigator(this)
        tabAdapter.setData(titleTab)
        commonNavigator.adapter = tabAdapter
        magicIndicator.navigator = commonNavigator
        // Attaches the panel for firstShowView and turns its switch on, and that switch's listener
        // turns the other two off. For any other value, no panel is attached here and no switch is
        // turned on.
        when(firstShowView){
            0->{changeV()
                checkHSP.isChecked = true
            }
            1->{
                changeS()
                checkQTB.isChecked = true
            }
            2->{changeF()
                checkQZM.isChecked = true
            }
        }
        // Moves the indicator to the same tab. Later tab clicks only swap panels and never change
        // which switch is on.
        commonNavigator.onPageSelected(firstShowView)
        tabAdapter.callBack = { _,name->
            if (name==CHANGE_TITLE){
                changeV()
            }else if (name==SUBTITLE_TITLE){
                changeS()
            }else if (name==FONT_TITLE){
                changeF()
            }
        }
    }
    private var waterViewSelect = false
        set(value) {
            field = value
            updateFinishTextColor()
        }
    private var changeViewSelect = false
    private var subtitleViewSelect = false
        set(value) {
            field = value
            updateFinishTextColor()
        }

    /**
     * Applies a ratio label by setting the HSP output size and reshaping the preview. For "90%"
     * with videoWidth 1080, 432 is removed, giving 648 x 1920. With a measured player width of
     * 1000, 200 px comes off the player's height, and its width becomes 202 dp. An unknown label
     * matches no branch and changes nothing.
     */
    fun proportionChange(proportion: String) {
        // Only the height shrinks, by the amount passed in, counted from the measured base height;
        // 0 gives back that base height. The width is always the fixed 202 dp.
        fun setIjkblackRL(width: Int){
            val previewWidth =  DensityUtil.dip2px(this,202f)
            val marginLayout = ijkPlayer.layoutParams
            marginLayout.height = if (width == 0)
                ijkPlayerHeight
            else
                ijkPlayerHeight - width
            marginLayout.width = previewWidth
            ijkPlayer.layoutParams = marginLayout
            ijkPlayer.changeTextureViewShowType()
        }

        fun setijkBack(){
            val marginLayout = ijkPlayer.layoutParams
            marginLayout.height = 0
            marginLayout.width = 0
            ijkPlayer.layoutParams = marginLayout
            ijkPlayer.changeTextureViewShowType()
        }
        when (proportion) {
            "100%" -> {
                finish.setTextColor(Color.parseColor("#3370FF"))
                // Show type 4 is set on the GSYVideoType class rather than on this player, which
                // is why onDestroy resets it to the default.
                GSYVideoType.setShowType(4)
                // With videoWidth 1080, 540 is removed, giving 540 x 1920. The target height is
                // always 1920.
                val removeProportionWidth = (videoWidth * 0.5).toInt()
                videoChangeEditVideoWidth = videoWidth - removeProportionWidth
                videoChangeEditVideoHeight = 1920
                setIjkblackRL(0)
            }

            "90%" -> {
                finish.setTextColor(Color.parseColor("#3370FF"))
                GSYVideoType.setShowType(4)
                val removeProportionWidth = (videoWidth * 0.4).toInt()
                videoChangeEditVideoWidth = videoWidth - removeProportionWidth
                videoChangeEditVideoHeight = 1920
                val ijRemoveProportionWidth = (ijkPlayerWidth * 0.2).toInt()
                setIjkblackRL(ijRemoveProportionWidth)
            }

            "80%" -> {
                finish.setTextColor(Color.parseColor("#3370FF"))
                GSYVideoType.setShowType(4)
                val removeProportionWidth = (videoWidth * 0.3).toInt()
                videoChangeEditVideoWidth = videoWidth - removeProportionWidth
                videoChangeEditVideoHeight = 1920
                val ijRemoveProportionWidth = (ijkPlayerWidth * 0.3).toInt()
                setIjkblackRL(ijRemoveProportionWidth)
            }

            "70%" -> {
                finish.setTextColor(Color.parseColor("#3370FF"))
                GSYVideoType.setShowType(4)
                val removeProportionWidth = (videoWidth * 0.2).toInt()
                videoChangeEditVideoWidth = videoWidth - removeProportionWidth
                videoChangeEditVideoHeight = 1920
                val ijRemoveProportionWidth = (ijkPlayerWidth * 0.4).toInt()
                setIjkblackRL(ijRemoveProportionWidth)
            }

            "60%" -> {
                finish.setTextColor(Color.parseColor("#3370FF"))
                GSYVideoType.setShowType(4)
                // "60%" keeps 90% of the source width, so 1080 gives 1080 - 108 = 972. The
                // preview's height loses half the measured player width.
                val removeProportionWidth = (videoWidth * 0.1).toInt()
                videoChangeEditVideoWidth = videoWidth - removeProportionWidth
                videoChangeEditVideoHeight = 1920
                val ijRemoveProportionWidth = (ijkPlayerWidth * 0.5).toInt()
                setIjkblackRL(ijRemoveProportionWidth)
            }
            "原始" -> {
                finish.setTextColor(Color.parseColor("#ffffff"))
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
                // 0 x 0 means no ratio, so with checkHSP on, startChange refuses to upload.
                videoChangeEditVideoHeight = 0
                videoChangeEditVideoWidth = 0
                setijkBack()
            }
        }
    }
    /**
     * Validation follows the switch priority. With HSP on, a ratio or a custom size is required.
     * QTB or QZM alone passes, and all three off is rejected. The file name combines the user id
     * with the current time in milliseconds, and upSuccess receives the URL string from the
     * uploader.
     */
    fun startChange() {
        if (checkHSP.isChecked){
            if (videoChangeEditVideoHeight == 0 && videoChangeEditVideoWidth == 0) {
                ishowToast("请选择比例或者自定义裁剪")
                return
            }
        }else if (checkQTB.isChecked || checkQZM.isChecked){
        }else{
            ishowToast("请至少选择一项功能")
            return
        }
        val path = "video/${userInfoBean.userId}_${System.currentTimeMillis()}.mp4"
        File_Upload().upLoad(this,"aivp",path,getVideoPath(),::upSuccess)
    }
    private fun upSuccess(url:String){
        var editVideoBean : EditVideoBean? = null
        // Follows the same switch priority as startChange, which uploads only when a switch is on.
        // With every switch turned off during the upload, nothing is submitted.
        if (checkHSP.isChecked){
            // Only the HSP request carries a size. The size fields are read when the upload
            // callback runs, so a ratio changed during the upload is the one sent.
            editVideoBean = EditVideoBean(url, "HSP",  videoChangeEditVideoWidth,videoChangeEditVideoHeight, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
        }else if (checkQTB.isChecked){
            editVideoBean = EditVideoBean(url, "QTB", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
        }else if (checkQZM.isChecked){
            editVideoBean = EditVideoBean(url, "QZM", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
        }
        viewModel.editVideo(this, editVideoBean ?: return)
    }

    /**
     * removeAllViews comes first because a view that still has a parent cannot be added again. It
     * also leaves the container holding one panel at a time.
     */
    fun changeV(){
        changeView.removeAllViews()
        changeView.addView(change)
    }
    fun changeS(){
        changeView.removeAllViews()
        changeView.addView(subtitle)
    }
    fun changeF(){
        changeView.removeAllViews()
        changeView.addView(font)
    }
    fun setSwitchClickOnChange(style: String): CompoundButton.OnCheckedChangeListener{
        // Turning a switch on turns the other two off, so at most one of the three stays on.
        // Turning one off changes nothing else, so the chain stops after one step.
        return CompoundButton.OnCheckedChangeListener{ _, isChecked ->
            if (isChecked) when(style){
                "HSP" ->{
                    checkQTB.isChecked = false
                    checkQZM.isChecked = false

                }
                "QTB" ->{
                    checkQZM.isChecked = false
                    checkHSP.isChecked = false

                }
                "QZM" ->{
                    checkQTB.isChecked = false
                    checkHSP.isChecked = false
                }
            }
        }
    }
    /**
     * Enables finish and uses hf_main_color when any tracked choice is present; otherwise it
     * disables finish and uses hf_main_color_five. proportionChange and the custom dialog set the
     * text colour directly without changing isEnabled, so the colour alone does not show whether
     * the button is enabled.
     */
    private fun updateFinishTextColor(){
        finish.setTextColor(
            if(waterViewSelect||
                subtitleViewSelect||changeVisualizationColor!=0||videoScale!= 0){
                finish.isEnabled = true
                resources.getColor(R.color.hf_main_color, null)
            }else{
                finish.isEnabled = false
                resources.getColor(R.color.hf_main_color_five, null)
            }
        )
    }


    override fun onBackPressed() {
        // Clears the player callbacks and releases every GSY player before the default back
        // handling closes the activity.
        ijkPlayer.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
        super.onBackPressed()
    }

    /**
     * Any String event reaches this method, and values other than the three names leave
     * firstShowView unchanged. A post made after initData updates only this field, not the shown
     * panel or the tab.
     */
    @Subscribe(sticky =  true, threadMode = ThreadMode.MAIN)
    fun stickySelectView(event: String){
        when(event){
            "HSP" -> {
                firstShowView = 0
            }
            "QTB" -> {
                firstShowView = 1
            }
            "QZM" -> {
                firstShowView = 2
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ijkPlayer.onVideoPause()
    }
    /**
     * Unregisters to match the register in initView. It also restores the class-wide default show
     * type that proportionChange may have changed, then releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        ijkPlayer.release()
    }
}
