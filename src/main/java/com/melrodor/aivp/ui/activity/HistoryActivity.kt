/*
 * Shows the user's task history in a two-column grid, loaded through HistoryViewModel, and flags
 * tasks whose id appears in a locally stored old list. onResume reads that old list from mmkv
 * before each record request, and the recodeBean observer compares the fetched tasks against it
 * before passing them to the adapter. Tapping a video opens ChangeVDownLoadActivity with the item
 * and the list size as extras. Deleting asks for confirmation, stores the tapped index in
 * deleteIndex, and the deleteBean observer removes that row only when the response code is 200.
 */
package com.melrodor.aivp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.HistoryAdapter
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.base.bean.OldBean
import com.melrodor.aivp.dialog.DeleteHistoryDialog
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.filterDoubleForData
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.viewmodel.HistoryViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HistoryActivity : BaseActivity() {

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { HistoryAdapter(this) }
    val refresh by lazy(LazyThreadSafetyMode.NONE) { findViewById<SmartRefreshLayout>(R.id.refresh_history) }
    private val viewModel by viewModels<HistoryViewModel>()
    private var oldShowData = OldBean(arrayListOf())
    lateinit var recyclerView: RecyclerView

    //点击的条目下标
    var deleteIndex = -1

    override fun setActivityView(): Int {
        return R.layout.activity_history
    }
    override fun setViewTitleText(): String {
        return "历史记录"
    }

    override fun onResume() {
        super.onResume()
        // Falls back to an empty OldBean when nothing is stored under "oldList", so the comparison
        // in the observer loops zero times instead of failing on null.
        oldShowData = mmkv.decodeParcelable("oldList", OldBean::class.java) ?: OldBean(arrayListOf())
        // Records are also requested in initData and on pull-to-refresh, so coming back to this
        // screen reloads the list against the freshly read old list.
        viewModel.getRecode(this)
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this)
            .setColor(resources.getColor(R.color.white))
            .setIsActionBar(false)
            .init()
        recyclerView = findViewById(R.id.history_recycler)
        recyclerView.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Only pull-to-refresh is offered, because the whole task list arrives in one response.
        refresh.setEnableLoadMore(false)
    }

    override fun initData() {

        recyclerView.adapter = adapter
        refresh.setOnRefreshListener { viewModel.getRecode(this) }

    viewModel.recodeBean.observe(this) {
        // The refresh indicator is stopped on every emission, even when data or task is null and
        // the list is left unchanged.
        refresh.finishRefresh(true)
        it.data?.let { recodeBean ->
            val taskList = recodeBean.task ?: return@let
            //这里用当前的旧数据 筛选是否有相同数据集 用于展示是否是刚换不久的视频
            val showData= taskList.filterDoubleForData(oldShowData.arrayList.size){ thisIndex, loop ->
                this[thisIndex]._id == oldShowData.arrayList[loop].second
            }
            //没有相同数据 全false
            if (showData.size ==0) {
                // When nothing matches, every task is explicitly marked as not new.
                taskList.forEach { it.newData = false }
            }else {
                //只把ID相同的标记为新数据
                taskList.forEach { task ->
                    showData.forEach { match ->
                        if (task._id == match._id)
                            // A task is marked new when its _id equals the _id of any matched
                            // entry; for example, old ids A and B with fetched tasks B and C mark
                            // only B. Tasks that don't match are not touched in this branch.
                            task.run { newData = true }
                    }}}
            adapter.setData(taskList.toMutableList())
        }
    }
    // Runs after the recodeBean observer is registered, so the first response is handled.
    viewModel.getRecode(this)
    viewModel.deleteBean.observe(this){
        // On a non-200 code a toast is shown and the list is left as it is.
        if (it.code != 200) {
            "删除失败".ishowToast()
            return@observe
        }
            // deleteIndex was set in the dialog callback before the request, so it names the row
            // the user confirmed.
            adapter.removeData(deleteIndex)
            adapter.notifyDataSetChanged()
    }
        adapter.videoClickCallback = { innerRecodeBean, listSize ->
            val pairs = arrayOf<Pair<String, Any?>>(
                "innerRecodeBean" to innerRecodeBean,
                "listSize" to listSize
            )
            val intent = Intent(this, ChangeVDownLoadActivity::class.java)
            if (pairs.isNotEmpty()) {
                // Each value is dispatched by its runtime type to the matching putExtra overload;
                // a value of any other type throws IllegalArgumentException and the activity is
                // not started.
                pairs.forEach {
                    when (val value = it.second) {
                        is Int -> intent.putExtra(it.first, value)
                        is String -> intent.putExtra(it.first, value)
                        is Float -> intent.putExtra(it.first, value)
                        is Double -> intent.putExtra(it.first, value)
                        is Long -> intent.putExtra(it.first, value)
                        is Byte -> intent.putExtra(it.first, value)
                        is Short -> intent.putExtra(it.first, value)
                        is Char -> intent.putExtra(it.first, value)
                        is Parcelable -> intent.putExtra(it.first, value)
                        is List<*> -> intent.putParcelableArrayListExtra(it.first, value as ArrayList<Parcelable>)
                        else -> throw IllegalArgumentException("传递参数超出限制，请检测或添加")
                    }
                }
            }
            startActivity(intent)
        }
        adapter.videoDelectClick = { data,index ->
            DeleteHistoryDialog(this@HistoryActivity,{
                // The index is stored before the request because the deleteBean observer only
                // receives the response and needs this index to know which row to remove.
                deleteIndex = index
                viewModel.deleteHistory(data)
            }).show()

        }
    }

}
