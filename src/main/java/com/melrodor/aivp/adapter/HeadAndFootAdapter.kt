/*
 * Wraps another adapter and places header views before its items and footer views after them in
 * one RecyclerView. Each header or footer view is stored in a SparseArrayCompat under a key that
 * also serves as its view type. This lets getItemViewType and onCreateViewHolder recognise it
 * without asking the wrapped adapter. Positions between the headers and footers are shifted down
 * by the header count and passed to the wrapped adapter for type, creation and binding.
 */
package com.melrodor.aivp.adapter

import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 功能介绍：通用的Adapter，可加载头部和尾部
 */
class HeadAndFootAdapter(var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val BASE_HEAD = 1000

    val BASE_FOOT = 2000

    val headSparse = SparseArrayCompat<View>()
    val footSparse = SparseArrayCompat<View>()

    // 实际对象的个数
    private val realItemCount: Int get() = adapter.itemCount

    // 头部数量
    private val headersCount get() = headSparse.size()

    // 尾部数量
    val footersCount get() = footSparse.size()

    // 添加头部
    fun addHeaderView(view: View?) {
        // Keys grow with insertion order, so the first header gets 1000 and the second 1001.
        // Because sparse keys stay sorted, headers added later appear further down.
        headSparse.put(headSparse.size() + BASE_HEAD, view)
    }

    // 添加尾部
    fun addFooterView(view: View?) {
        footSparse.put(footSparse.size() + BASE_FOOT, view)
    }

    // 判断指定位置是否是头部
    private fun isHeaderViewPos(position: Int): Boolean {
        return position < headersCount
    }

    // 判断指定位置是否是尾部
    private fun isFooterViewPos(position: Int): Boolean {
        // With 2 headers and 5 real items, positions 7 and above are footers.
        return position >= headersCount + realItemCount
    }

    // 头部和尾部使用其在SparseArray中的key作为viewType
    override fun getItemViewType(position: Int): Int {
        if (isHeaderViewPos(position)) {
            return headSparse.keyAt(position)
        }
        if (isFooterViewPos(position)) {
            // With 2 headers and 5 items, position 8 maps to footer index 1 in footSparse.
            return footSparse.keyAt(position - headersCount - realItemCount)
        }
        // The wrapped adapter's view types must not equal a header or footer key. If one did,
        // onCreateViewHolder would return the stored view instead.
        return adapter.getItemViewType(position - headersCount)
    }

    override fun onBindViewHolder(hodler: RecyclerView.ViewHolder, position: Int) {
        /* 判断是哪一种类型，只有正常Item项才设置数据 */
        if (isHeaderViewPos(position)) {
            // Headers and footers carry their own content, so nothing is bound for them.
            return
        }
        if (isFooterViewPos(position)) {
            return
        }
        adapter.onBindViewHolder(hodler, position - headersCount)
    }

    override fun getItemCount(): Int {
        return headersCount + footersCount + realItemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            /* 判断是哪一种类型 */
            headSparse.get(viewType) != null -> {
                // The same View instance is wrapped for every holder created with this type.
                MyViewHolder(headSparse.get(viewType)!!)
            }
            footSparse.get(viewType) != null -> {
                MyViewHolder(footSparse.get(viewType)!!)
            }
            else -> {// 中间项使用传递进来的adapter
                adapter.onCreateViewHolder(parent, viewType)
            }
        }
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
