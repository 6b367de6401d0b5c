/*
 * Shows a grid of image URLs, each with a selection flag that taps toggle. MyPair holds the URL
 * and the mutable flag; bindView draws blue_ctrl for selected and bg_round otherwise.
 * setDataStatus sets every flag at once, and getCheckedImgUrlList collects the selected URLs in
 * list order.
 */
package com.melrodor.aivp.adapter

import android.content.Context
import android.widget.ImageView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseAdapter
import com.bumptech.glide.Glide
import e.c.a.o.a as ClickTracker
import java.util.ArrayList

class MoreImgAdapter(val context: Context) : BaseAdapter() {
    var list = mutableListOf<MyPair>()
    var imageClickCallBack: (() -> Unit)? = null

    /**
     * select is var so taps and setDataStatus change it in place; as a data class, equality also
     * compares select.
     */
    data class MyPair(val img: String, var select: Boolean)

    fun setData(list: MutableList<MyPair>) {
        this.list.clear()
        this.list = list
        notifyDataSetChanged()
    }

    // Marks every image as selected or unselected
    fun setDataStatus(bool: Boolean) {
        if (bool) {
            list.forEach {
                it.select = true
            }
        } else {
            list.forEach {
                it.select = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns an empty list when nothing is selected; a URL held by two selected entries appears
     * twice.
     */
    fun getCheckedImgUrlList(): ArrayList<String> {
        val checkImage = ArrayList<String>()
        list.forEach {
            if (it.select) checkImage.add(it.img)
        }
        return checkImage
    }


    override fun itemCount() = list.size

    override fun layoutId(viewType: Int): Int {
        return R.layout.item_imgmore
    }

    override fun bindView(holder: BaseAdapter.BaseViewHolder, position: Int) {

        val ivBg = holder.getViewById(R.id.iv_bg) as ImageView
        val selectBg = holder.getViewById(R.id.selectBg) as ImageView
        selectBg.setImageResource(if (list[position].select) R.mipmap.blue_ctrl else R.mipmap.bg_round)
        Glide.with(context).load(list[position].img).into(ivBg)
        holder.itemView.setOnClickListener {
            ClickTracker.f(it)
            // Flips the flag and redraws only this row, so a second tap on a selected image
            // deselects it.
            list[position].select = !(list[position].select)
            notifyItemChanged(position)
        }
    }
}
