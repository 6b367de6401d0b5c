/*
 * Shows each Int in list as a drawable in an item_material_default image view, one row per entry,
 * with no click handling.
 */
package com.melrodor.aivp.adapter

import android.widget.ImageView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseAdapter
import java.util.ArrayList

class MaterialDefaultAdapter(var list: ArrayList<Int>) : BaseAdapter() {

    override fun itemCount() = list.size


    override fun layoutId(viewType: Int): Int {
        return R.layout.item_material_default
    }

    override fun bindView(holder: BaseAdapter.BaseViewHolder, position: Int) {
        val img = holder.getViewById(R.id.img) as ImageView
        // Each entry must be a valid drawable resource id.
        img.setImageResource(list[position])
    }
}
