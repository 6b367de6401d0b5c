/*
 * Shows a fixed palette of fifteen background colours in a RecyclerView and lets the user pick
 * one. Each row paints its swatch from colorList, and the selected flag on each ColorBean decides
 * whether the colorBg image is shown. A click rewrites every flag so only the tapped entry is
 * selected. It then reports the choice through colorSelect and rebinds all rows so the previous
 * highlight disappears.
 */
package com.melrodor.aivp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.R
import e.c.a.o.a as ClickTracker

class EditBgColorAdapter(val context: Context): RecyclerView.Adapter<EditBgColorAdapter.MyViewHolder>() {

    /**
     * Colours are resolved from the context once, at construction. Every entry starts unselected,
     * so no row is highlighted until the first click or until a caller sets a flag.
     */
    val colorList = ArrayList<ColorBean>().apply {
        add(ColorBean(context.getColor(R.color.colorFFFFFFFF), "",false))
        add(ColorBean(context.getColor(R.color.colorFF2C55), "#FE2C55", false))
        add(ColorBean(context.getColor(R.color.color5D52FF), "#5D52FF", false))
        add(ColorBean(context.getColor(R.color.color52A7FF), "#52A7FF", false))
        add(ColorBean(context.getColor(R.color.color52F1FF), "#52F1FF", false))
        add(ColorBean(context.getColor(R.color.color52FFD7), "#52FFD7", false))
        add(ColorBean(context.getColor(R.color.color52FFB7), "#52FFB7", false))
        add(ColorBean(context.getColor(R.color.color52FF6A), "#52FF6A", false))
        add(ColorBean(context.getColor(R.color.colorB0FF52), "#B0FF52", false))
        add(ColorBean(context.getColor(R.color.colorE3FF52), "#E3FF52", false))
        add(ColorBean(context.getColor(R.color.colorFFC152), "#FFC152", false))
        add(ColorBean(context.getColor(R.color.colorFF8752), "#FF8752", false))
        add(ColorBean(context.getColor(R.color.colorFF5252), "#FF5252", false))
        add(ColorBean(context.getColor(R.color.color6D52FF), "#6D52FF", false))
        add(ColorBean(context.getColor(R.color.colorC552FF), "#C552FF", false))
    }

    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val color: ImageView = view.findViewById(R.id.color)
        val colorBg: ImageView = view.findViewById(R.id.color_bg)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate: View =LayoutInflater.from(context).inflate(R.layout.item_edit_bgcolor, parent, false)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.color.setBackgroundColor(colorList[position].color)
        // Both branches are needed because holders are reused across positions. INVISIBLE rather
        // than GONE keeps the space of colorBg reserved, whether or not the row is selected.
        if (colorList[position].selected){
            holder.colorBg.visibility = View.VISIBLE
        }else{
            holder.colorBg.visibility = View.INVISIBLE
        }
        holder.itemView.setOnClickListener {
            ClickTracker.f(it)
            // Clears every other flag so that at most one colour is selected at a time.
            colorList.forEachIndexed { index, edit ->
                colorList[index].selected = (index == position)
            }
            // Fires before the rebind. With no listener set, a click still moves the highlight.
            colorSelect?.invoke(colorList[position].color, colorList[position].colorValue)
            notifyDataSetChanged()
        }

    }

    override fun getItemCount(): Int {
        return colorList.size
    }

    /**
     * Set by the owner to receive the chosen colour, both as a resolved int and as its hex string;
     * the first palette entry passes an empty string here.
     */
    var colorSelect:((color:Int, colorValue:String)->Unit)? = null

    data class ColorBean(val color:Int, val colorValue:String, var selected:Boolean)
}
