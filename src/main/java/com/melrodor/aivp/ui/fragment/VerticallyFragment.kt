/*
 * Shows the user's task records in a two-column grid with a done/total counter, backed by
 * VerticallyViewModel. initData binds the views, wires the click handlers and observes two
 * LiveData: recodeBean either fills the grid or shows the empty text, and deleteBean reloads after
 * a successful delete. The list is fetched again on resume, on pull-to-refresh, after a delete and
 * when a CHANGE_HISTORY event arrives. Each of these paths ends in viewModel.getRecode(). The
 * fragment registers with EventBus in initData and unregisters in onDestroy.
 */
package com.melrodor.aivp.ui.fragment

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.VerticallyRecodeAdapter
import com.melrodor.aivp.base.BaseFragment
import com.melrodor.aivp.dialog.DeleteHistoryDialog
import com.melrodor.aivp.ui.activity.CenterVipActivity
import com.melrodor.aivp.ui.activity.ChangeVDownLoadActivity
import com.melrodor.aivp.ui.activity.LoginActivity
import com.melrodor.aivp.ui.activity.MainActivity
import com.melrodor.aivp.ui.activity.SourceMaterialActivity
import com.melrodor.aivp.util.EventBusCallBack
import com.melrodor.aivp.util.hs.HSUtil
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.sendEventSticky
import com.melrodor.aivp.viewmodel.VerticallyViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import e.c.a.o.a as ClickTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.widget.ImageView
import android.widget.TextView

class VerticallyFragment : BaseFragment() {
    internal val viewModel: VerticallyViewModel by viewModels()
    override fun viewName(): Int = R.layout.fragment_vertically
    /**
     * Lazy, so the adapter is built with requireContext() only once the fragment is attached.
     */
    private val adapter by lazy { VerticallyRecodeAdapter(requireContext()) }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment returns to the foreground, so records changed on other
        // screens show up.
        viewModel.getRecode()
    }

    var deleteIndex = -1
    override fun initData() {
        EventBus.getDefault().register(this)
        initView()
        // Only pull-to-refresh is enabled, because the whole list comes back in one response.
        verticallyRefresh.setEnableLoadMore(false)
        verticallyRefresh.setOnRefreshListener { viewModel.getRecode() }
        viewModel.getRecode()
        viewModel.recodeBean.observe(this) {
            // The refresh is finished before the early returns below, so the spinner also stops
            // when the response has no data or no task list.
            verticallyRefresh.finishRefresh(true)
            val recode = it.data ?: return@observe
            if (recode.task == null) return@observe
            // For example, done 3 and total 5 give "3/5".
            totalNumber.text = "${recode.done}/${recode.total}"
            // The empty state depends on total, not on the size of the task list.
            if (recode.total == 0) {
                noText.visibility = View.VISIBLE
                verticallyRefresh.visibility = View.GONE
            } else {
                noText.visibility = View.GONE
                verticallyRefresh.visibility = View.VISIBLE
                // The task list is copied into a mutable list before it is handed to the adapter.
                adapter.setData(recode.task.toMutableList())
                adapter.refreshAdapter()
            }
        }
        viewModel.deleteBean.observe(this) {
            // Any code other than 200 counts as a failure and leaves the list as it is.
            if (it.code != 200) {
                ishowToast("删除失败")
                return@observe
            }
            viewModel.getRecode()
        }

        vertically.setOnClickListener {
            ClickTracker.f(it)
            HSUtil._change_main(requireContext(), "")
            sendEventSticky("HSP")
            (requireActivity() as MainActivity).hasPermission()
        }

        linke.setOnClickListener {
            ClickTracker.f(it)
            HSUtil._link_change_links(requireContext(), "")
            // The link action first requires a login, then VIP status, and only then opens
            // SourceMaterialActivity.
            if (!userLoginState) {
                startActivity(Intent(context, LoginActivity::class.java))
            } else if (!userVip) {
                startActivity(Intent(context, CenterVipActivity::class.java))
            } else {
                startActivity(Intent(context, SourceMaterialActivity::class.java))
            }
        }

        adapter.clickItemCallBack = {
            startActivity(
                Intent(context, ChangeVDownLoadActivity::class.java)
                    .putExtra("innerRecodeBean", it)
            )
        }

        adapter.deleteClick = { data, index ->
            DeleteHistoryDialog(requireContext()) {
                deleteIndex = index
                viewModel.deleteHistory(data)
            }.show()
        }
    }

    lateinit var vertically: ImageView
    lateinit var noText: TextView
    lateinit var totalNumber: TextView
    lateinit var linke: ConstraintLayout
    lateinit var recyclerView: RecyclerView
    lateinit var verticallyRefresh: SmartRefreshLayout

    private fun initView() {
        // views must already be inflated from viewName() before initData runs, or these lookups
        // fail.
        recyclerView = views.findViewById(R.id.vertically_recycler)
        linke = views.findViewById(R.id.vertically_link)
        totalNumber = views.findViewById(R.id.vertically_total)
        vertically = views.findViewById(R.id.vertically_img)
        noText = views.findViewById(R.id.verticaly_refresh_noText)
        verticallyRefresh = views.findViewById(R.id.verticaly_refresh)

        recyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Runs on the main thread because it can be posted from anywhere and leads to UI updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive(event: EventBusCallBack) {
        when (event.style) {
            EventBusCallBack.Message.CHANGE_HISTORY -> {
                viewModel.getRecode()
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so the bus stops holding this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
