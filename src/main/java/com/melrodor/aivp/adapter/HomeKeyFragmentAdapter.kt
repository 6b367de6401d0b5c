/*
 * Shows poster-and-title cards from InnerKeyFragmengBean items and reports the tapped item through
 * clickCallback. setData either appends a page to the current list or replaces the list, so paging
 * callers pass false for the first page and true for each later one. clearData empties the list
 * without refreshing the view.
 */
package com.melrodor.aivp.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseAdapter
import com.melrodor.aivp.base.bean.InnerKeyFragmengBean
import com.bumptech.glide.Glide
import e.c.a.o.a as ClickTracker

class HomeKeyFragmentAdapter(val context: Context) : BaseAdapter() {
    var list = mutableListOf<InnerKeyFragmengBean>()
    var clickCallback: ((InnerKeyFragmengBean) -> Unit)? = null

    /**
     * When appending, the given items are copied into the current list; when replacing, the given
     * list object becomes the adapter's list.
     */
    fun setData(list: MutableList<InnerKeyFragmengBean>, isAddPage: Boolean) {
        if (isAddPage) this.list.addAll(list)
        else {
            this.list.clear()
            this.list = list
        }
        notifyDataSetChanged()
    }

    fun clearData() {
        list.clear()
    }

    override fun itemCount(): Int {
        return list.size
    }

    override fun layoutId(viewType: Int): Int {
        return R.layout.item_home_key_fragment
    }

    override fun bindView(holder: BaseAdapter.BaseViewHolder, position: Int) {

        val ivImg = holder.getViewById(R.id.iv_img) as ImageView
        val tvTitle = holder.getViewById(R.id.tv_title) as TextView
        Glide.with(context).load(list[position].poster).into(ivImg);
        tvTitle.text = list[position].title
        holder.itemView.setOnClickListener {
            ClickTracker.f(it)
            // The item is looked up at tap time by the bound position.
            clickCallback?.invoke(list[position])
        }
    }
}
