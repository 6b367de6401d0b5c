/*
 * Shows a two-column grid of videos for one category, with the categories as tabs above it and
 * more pages loaded on pull-up. Category data arrives through the view model's keyWordBean, which
 * fills the tabs and picks a starting category from the incoming "title" extra or, failing that,
 * the first entry. Video pages then arrive through keyFragmentBean. The fields page, tempPage, _id
 * and title are shared state: the first pick and tab taps set or reset them, load-more advances
 * page, and each request passes _id and page to getKeyFragment.
 */
package com.melrodor.aivp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.HomeKeyFragmentAdapter
import com.melrodor.aivp.adapter.TabCommonNavigatorAdapter
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.base.bean.KeyOutBean
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.toTitleMutableList
import com.melrodor.aivp.viewmodel.LinesSearchViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class LinesSearchActivity : BaseActivity() {
    private val viewModel:LinesSearchViewModel by viewModels()
    /**
     * Page number of the latest getKeyFragment request; it starts at 1 and is reset to 1 on a tab
     * change.
     */
    private var page=1
    /**
     * Compared with page in the keyFragmentBean observer to tell the first page (equal) from a
     * load-more page (page greater).
     */
    private var tempPage=1
    private var pageSize =6
    private val videoAdapter by lazy(LazyThreadSafetyMode.NONE) { HomeKeyFragmentAdapter(this) }
    private val magicIndicator: MagicIndicator by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tab_layout) }
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        TabCommonNavigatorAdapter(
            TabCommonNavigatorAdapter.StyleBean("#3370ff", 8.0),
            magicIndicator
        )
    }
    private val lines_refresh by lazy(LazyThreadSafetyMode.NONE) { findViewById<SmartRefreshLayout>(R.id.lines_refresh) }
    lateinit var searchRecycler:RecyclerView
    /**
     * Cached category list, which changeTitle uses to map a tab index to its id; null until
     * keyWordBean delivers data.
     */
    var keyoutBean: KeyOutBean?=null
    lateinit var title: String
    /**
     * Id of the selected category as text; empty until a category is chosen.
     */
    var _id:String=""

    override fun setActivityView()= R.layout.activity_line_search
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this).setColor(resources.getColor(R.color.white)).setIsActionBar(false).init()
        searchRecycler=findViewById(R.id.lines_search_recycler)
        // A missing extra becomes an empty string, which makes the keyWordBean observer fall back
        // to the first category.
        title= intent.getStringExtra("title")?:""
    }

    override fun initData() {
        searchRecycler.layoutManager=GridLayoutManager(this@LinesSearchActivity,2,GridLayoutManager.VERTICAL,false)
        searchRecycler.adapter=videoAdapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = adapter
        // A tab tap moves the indicator and reloads the tapped category from page 1 through
        // changeTitle.
        adapter.callBack = { index, text ->
            magicIndicator.onPageSelected(index)
            changeTitle(text,index)
        }
        magicIndicator.navigator = commonNavigator
        viewModel.keyWordBean.observe(this){
            if (it.data==null){
                return@observe
            }
            keyoutBean=it.data
            adapter.setData(it.data!!.categories.toTitleMutableList())
            //判断title是否为空
            if (title.isEmpty()){
                // Needs at least one category, since index 0 is read directly.
                title=keyoutBean!!.categories[0].name
                _id=keyoutBean!!.categories[0].id.toString()
                viewModel.getKeyFragment(_id,page)
            }else{
                // Every category whose name equals title sets _id and sends a request, so the last
                // match wins; with no match, no request is sent and _id keeps its value.
                keyoutBean!!.categories.forEachIndexed { index, keyWordsBean ->
                    if (title==keyWordsBean.name){
                        _id=keyWordsBean.id.toString()
                        viewModel.getKeyFragment(_id,page)
                        magicIndicator.onPageSelected(index)
                        //通知刷新
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        viewModel.getKeyWords(this)
        viewModel.keyFragmentBean.observe(this){
            // Runs before the null checks, so the load-more footer stops even when a response
            // carries no data.
            lines_refresh.finishLoadMore(true)
            if (it.data==null){
                return@observe
            }
            if (it.data!!.videos==null){
                return@observe
            }
            // With tempPage at 1, the first response after a tab change passes false; after two
            // load-mores page is 3, so 1 < 3 and true is passed.
            if (tempPage<page){
                videoAdapter.setData(it.data!!.videos!!,true)
            }else{
                videoAdapter.setData(it.data!!.videos!!,false)
            }
        }
        videoAdapter.clickCallback = {
            val pairs = arrayOf<Pair<String, Any>>("videoBean" to it, "title" to title)
            val intent = Intent(this, DownLoadActivity::class.java)
            if (pairs.isNotEmpty()) {
                // Each value goes to the putExtra overload for its runtime type; any other type
                // throws IllegalArgumentException before startActivity runs.
                pairs.forEach { pair ->
                    when (val second = pair.second) {
                        is Int -> intent.putExtra(pair.first, second)
                        is String -> intent.putExtra(pair.first, second)
                        is Float -> intent.putExtra(pair.first, second)
                        is Double -> intent.putExtra(pair.first, second)
                        is Long -> intent.putExtra(pair.first, second)
                        is Byte -> intent.putExtra(pair.first, second)
                        is Short -> intent.putExtra(pair.first, second)
                        is Char -> intent.putExtra(pair.first, second)
                        is Parcelable -> intent.putExtra(pair.first, second)
                        is List<*> -> intent.putParcelableArrayListExtra(pair.first, second as ArrayList<Parcelable>)
                        else -> throw IllegalArgumentException("传递参数超出限制，请检测或添加")
                    }
                }
            }
            startActivity(intent)
        }
        // Keeps the grid scrollable and tappable while loading or refreshing.
        lines_refresh.setDisableContentWhenLoading(false)
        lines_refresh.setDisableContentWhenRefresh(false)
        lines_refresh.setOnLoadMoreListener {
                // Asks for the next page of the current _id; page is not rolled back if that
                // response is empty.
                page=page.plus(1)
                viewModel.getKeyFragment(_id,page)
        }


    }

    /**
     * Needs keyoutBean to be set and index to be within its categories, otherwise the !! or the
     * index access throws.
     */
    private fun changeTitle(text:String,index:Int){
        title=text
        page=1
        tempPage=1
        _id=keyoutBean!!.categories[index].id.toString()
        viewModel.getKeyFragment(_id,page)
    }
    override fun setViewTitleText(): String {
        return "台词搜索视频"
    }
}
