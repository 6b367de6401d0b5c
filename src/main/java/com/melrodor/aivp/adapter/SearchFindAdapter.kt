/*
 * Shows keyword names from KeyWordsBean items as a clickable list. setData replaces the held list
 * and triggers a full rebind, and a row click passes that row's name to clickCallBack, which does
 * nothing until a caller assigns it.
 */
package com.melrodor.aivp.adapter

import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseAdapter
import com.melrodor.aivp.base.bean.KeyWordsBean
import e.c.a.o.a as ClickTracker

class SearchFindAdapter : BaseAdapter() {

    var list = mutableListOf<KeyWordsBean>()
    var clickCallBack :((String) -> Unit)?=null


    fun setData(list:MutableList<KeyWordsBean>){
        this.list.clear()
        // Keeps a copy, so clearing the held list never empties the caller's list.
        this.list = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun itemCount() = list.size

    override fun layoutId(viewType: Int) = R.layout.item_search

    override fun bindView(holder: BaseViewHolder, position: Int) {
        val searchFind = holder.getViewById(R.id.iSearchFind) as TextView
        searchFind.text = list[position].name
        holder.itemView.setOnClickListener {
            ClickTracker.f(it)
            // The lambda reads list when the click happens, using the position captured in
            // bindView, so the name comes from whatever list holds at that moment.
            clickCallBack?.invoke(list[position].name)
        }
    }
}
