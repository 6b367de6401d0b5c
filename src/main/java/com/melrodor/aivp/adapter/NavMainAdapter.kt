/*
 * Renders navigation rows from FourBean entries and reports the tapped row's title through
 * itemClickCallBack. Each entry supplies, in order, the leading icon resource, the title, the
 * trailing icon resource and a flag that hides the spot marker when true. setData copies the given
 * entries into the adapter's own list, so later changes to the caller's list do not show up here.
 */
package com.melrodor.aivp.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseAdapter
import com.melrodor.aivp.util.FourBean
import e.c.a.o.a as ClickTracker
import java.util.ArrayList

class NavMainAdapter(context: Context) : BaseAdapter() {

    var list = arrayListOf<FourBean<Int, String, Int, Boolean>>()
    var itemClickCallBack: ((String) -> Unit)? = null
    fun setData(list: ArrayList<FourBean<Int, String, Int, Boolean>>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun itemCount(): Int {
        return list.size
    }

    override fun layoutId(viewType: Int): Int {
        return R.layout.item_navmain
    }

    override fun bindView(holder: BaseAdapter.BaseViewHolder, position: Int) {
        val ivTitle = holder.getViewById(R.id.iv_title) as ImageView
        val tvTitle = holder.getViewById(R.id.tv_title) as TextView
        val ivGo = holder.getViewById(R.id.iv_go) as ImageView
        val consLayout = holder.getViewById(R.id.consLayout) as ConstraintLayout
        val spot = holder.getViewById(R.id.spot) as ImageView

        ivTitle.setImageResource(list[position].first)
        tvTitle.text = list[position].second
        ivGo.setImageResource(list[position].third)
        // fourth true hides the marker, matching how newData works in HistoryAdapter.
        spot.visibility = if (list[position].fourth) View.GONE else View.VISIBLE
        // The listener sits on consLayout rather than itemView and passes only the title, so
        // callers tell rows apart by title text and two rows with equal titles report the same
        // value.
        consLayout.setOnClickListener {
            ClickTracker.f(it)
            itemClickCallBack?.invoke(list[position].second)
        }
    }
}
