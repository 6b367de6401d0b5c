/*
 * Runs a search screen. It shows keyword categories in a wrapping flexbox list, loaded through
 * SearchViewModel. Pressing the search button requests page 1 of video fragments for the typed
 * term, and load-more asks for later pages using the stored title. The first non-empty result
 * inflates a two-column grid into the linear layout and hides the keyword list. Clearing the text
 * field removes that grid again. The page, title and showRecyclerView flag are shared between
 * these handlers and must stay in step.
 */
package com.melrodor.aivp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.HomeKeyFragmentAdapter
import com.melrodor.aivp.adapter.SearchFindAdapter
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.base.bean.InnerKeyFragmengBean
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.ishowToast
import com.melrodor.aivp.util.hs.HSUtil
import com.melrodor.aivp.viewmodel.SearchViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import e.c.a.o.a as ClickTracker
import kotlin.LazyThreadSafetyMode

class SearchActivity : BaseActivity() {
    /**
     * Guards showRecyclerView so the result layout is added and wired only once; showDefulatView
     * resets it.
     */
    private var showRecyclerView = false
    private val viewModel:SearchViewModel by viewModels()
    private val linearLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<LinearLayout>(R.id.lin) }
    private val addLayout by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated without attaching, so it joins the linear layout only when showRecyclerView
        // calls addView; the lazy delegate keeps one instance that is removed and re-added as the
        // user clears and searches again.
        LayoutInflater.from(this).inflate(R.layout.layout_keyfragment_item, linearLayout, false) }
    private val addLayoutRecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        addLayout.findViewById<RecyclerView>(R.id.keyfragmentRecyclerView)}
    lateinit var backView: ImageView
    lateinit var searchBt: TextView
    lateinit var findRecycler: RecyclerView
    lateinit var keyword:TextView
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { SearchFindAdapter() }
    private val editText by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.edit) }
    private val videoAdapter by lazy(LazyThreadSafetyMode.NONE) { HomeKeyFragmentAdapter(this) }
    /**
     * Each request asks for pageSize items of the given page, so a third load asks for page 3 with
     * 6 items.
     */
    private var pageSize = 6
    private var page = 1
    private val searchRefresh by lazy(LazyThreadSafetyMode.NONE) { addLayout.findViewById<SmartRefreshLayout>(R.id.keyfragmentRefresh) }
    /**
     * Last submitted term, so load-more repeats the same query even if the field has since been
     * edited.
     */
    private var title:String = ""
    override fun setActivityView() = R.layout.activity_search

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this)
            .setIsActionBar(false)
            .setColor(resources.getColor(R.color.search_bg_color))
            .init()
        backView = findViewById(R.id.search_back)
        searchBt = findViewById(R.id.search_bt)
        findRecycler = findViewById(R.id.search_find_recycler)
        keyword = findViewById(R.id.search_view_tip)

    }
    override fun initData() {
        val fleLayout = FlexboxLayoutManager(this)
        // Flexbox layout settings
        fleLayout.setFlexDirection(FlexDirection.ROW)
        fleLayout.setFlexWrap(FlexWrap.WRAP)
        fleLayout.setJustifyContent(JustifyContent.FLEX_START)
        fleLayout.setAlignItems(AlignItems.STRETCH)
        findRecycler.layoutManager = fleLayout
        findRecycler.adapter = adapter
        adapter.clickCallBack = {
            HSUtil._lines_search_find(this,"")
            openActivity(LinesSearchActivity::class.java, "title" to it)
        }
        backView.setOnClickListener { view->
            ClickTracker.f(view)
            finish()
        }
        viewModel.keyWordBean.observe(this, Observer {
            // A response without data leaves the keyword list as it was.
            it.data?:return@Observer
            adapter.setData(it.data!!.categories.toMutableList())
        })
        viewModel.getKeyWords(this)

        viewModel.keyFragmentBean.observe(this, Observer {
            // Called before any early return, so the load-more footer stops in every branch,
            // including the empty and missing-data cases.
            searchRefresh.finishLoadMore(true)
            if (it.data == null){
                "没有查找到该片段".ishowToast()
                return@Observer
            }
            it.data?.videos?:return@Observer
            if (it.data?.videos.isNullOrEmpty()){
                "没有更多的数据了".ishowToast()
                return@Observer
            }
            videoAdapter.setData(it.data!!.videos,true)
            // Only the first call after a reset changes the views; later pages pass through the
            // early return.
            showRecyclerView(it.data!!.videos!!)
        })
        editText.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty field means the user cleared the term, which brings back the keyword
                // list.
                if (s!!.length == 0){
                    showDefulatView()
                }
            }
        })

        searchBt.setOnClickListener { view->
            ClickTracker.f(view)
            HSUtil._lines_search_text(this,"")
            val title = editText.text.toString()
            // Blank input sends no request and leaves page, title and the current results
            // untouched.
            if (title.isNullOrEmpty()) return@setOnClickListener
            page = 1
            this.title = title
            // Old results are dropped before the new page 1 request, so they don't mix with the
            // new term's results.
            videoAdapter.clearData()
            videoAdapter.notifyDataSetChanged()
            viewModel.getKeyFragment(title,pageSize,page,this)
        }
        // Keeps the list scrollable and clickable while a refresh or load-more is running.
        searchRefresh.setDisableContentWhenLoading(false)
        searchRefresh.setDisableContentWhenRefresh(false)
        searchRefresh.setOnLoadMoreListener {
            // Increments before the request, so after a first search page goes from 1 to 2 for the
            // next load.
            ++page
            viewModel.getKeyFragment(title,pageSize,page,this)
        }
    }

    fun showRecyclerView(list:ArrayList<InnerKeyFragmengBean>) {
        if (showRecyclerView) return
        showRecyclerView = true
        findRecycler.visibility = View.GONE
        keyword.visibility = View.GONE
        linearLayout.addView(addLayout)
        addLayoutRecyclerView.layoutManager = GridLayoutManager(this,2,RecyclerView.VERTICAL,false)
        addLayoutRecyclerView.adapter = videoAdapter
        // Set only inside the first-show branch; a tapped item is passed to DownLoadActivity under
        // the "videoBean" key.
        videoAdapter.clickCallback = {
            openActivity(DownLoadActivity::class.java, "videoBean" to it)
        }
    }

    fun showDefulatView(){
        showRecyclerView = false
        // Removal only happens when the linear layout holds exactly three children, taken as the
        // result layout at index 2. Any other count leaves the views unchanged, though the flag is
        // already reset, so the next result adds the layout again.
        if (linearLayout.childCount != 3) return
        linearLayout.removeViewAt(2)
        findRecycler.visibility = View.VISIBLE
        keyword.visibility = View.VISIBLE
    }

    // Starts the target activity, passing each pair as an intent extra
    @Suppress("UNCHECKED_CAST")
    private fun openActivity(target: Class<*>, vararg params: Pair<String, Any?>) {
        val intent = Intent(this, target)
        if (params.isNotEmpty()) {
            params.forEach {
                // Each supported type uses the matching putExtra overload, and a List is passed as
                // a parcelable array list. A null value or an unlisted type such as Boolean
                // reaches the else branch and throws IllegalArgumentException, so startActivity is
                // never reached.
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
}
