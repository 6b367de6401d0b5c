/*
 * Lists string options in a RecyclerView, each paired with a selected flag; the selected label is
 * drawn in blue and the others in white. Rows 1 to 5 also shrink their background image, so the
 * options step down in height. Taps and clickItem follow the same rule: clear every flag except
 * one and rebind the whole list. Only a tap notifies itemClickListener, so clickItem sets the
 * choice from code without a callback.
 */
package com.melrodor.aivp.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.aivp.MyApp
import com.melrodor.aivp.R
import com.melrodor.aivp.util.DensityUtil
import com.melrodor.aivp.util.MyPair
import e.c.a.o.a as ClickTracker

class EditRotateAdapter(val list: ArrayList<MyPair<String, Boolean>>) :
    RecyclerView.Adapter<EditRotateAdapter.ViewHodler>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHodler {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rotate_text, parent, false)
        return ViewHodler(inflate)
    }

    override fun onBindViewHolder(holder: ViewHodler, position: Int) {
        // Keeps holders out of the recycle pool. Otherwise a holder whose height was shrunk for
        // one position could be reused for position 0 or a position above 5, and this method never
        // resets the height there.
        holder.setIsRecyclable(false)
        if (list[position].second) { //选中
            holder.stringText.setTextColor("#3370FF".toColorInt())
        } else {
            holder.stringText.setTextColor(Color.WHITE)
        }
        holder.stringText.setText(list[position].first)
        holder.textBackImg.setImageResource(R.drawable.editor_icon_caption_style_bg)
        val layoutParams = holder.textBackImg.layoutParams
        // Rows 1 to 5 get 70dp minus 10% per position. For example, if dip2px gives 210 px for
        // 70dp, position 2 gets 210 - 42.0 = 168 px. Position 0 and positions above 5 are left
        // untouched.
        if (position == 1) {
            layoutParams.height =
                ((DensityUtil.dip2px(MyApp.myApp, 70f) - DensityUtil.dip2px(
                    MyApp.myApp, 70f
                ).times(0.1))).toInt()
        }
        if (position == 2) {
            layoutParams.height =
                ((DensityUtil.dip2px(MyApp.myApp, 70f) - DensityUtil.dip2px(
                    MyApp.myApp, 70f
                ).times(0.2))).toInt()
        }
        if (position == 3) {
            layoutParams.height =
                ((DensityUtil.dip2px(MyApp.myApp, 70f) - DensityUtil.dip2px(
                    MyApp.myApp, 70f
                ).times(0.3))).toInt()
        }
        if (position == 4) {
            layoutParams.height =
                ((DensityUtil.dip2px(MyApp.myApp, 70f) - DensityUtil.dip2px(
                    MyApp.myApp, 70f
                ).times(0.4))).toInt()
        }
        if (position == 5) {
            layoutParams.height =
                ((DensityUtil.dip2px(MyApp.myApp, 70f) - DensityUtil.dip2px(
                    MyApp.myApp, 70f
                ).times(0.5))).toInt()
        }
        // Reassigning the params makes the view lay out again with the new height.
        holder.textBackImg.setLayoutParams(layoutParams)
        holder.view.setOnClickListener {
            ClickTracker.f(it)
            // Leaves exactly one entry selected, the tapped one, before the listener and the
            // rebind run.
            list.forEachIndexed { index, edit ->
                list[index].second = (index == position)
            }
            itemClickListener?.invoke(list[position].first, position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHodler(val view: View) : RecyclerView.ViewHolder(view) {
        val stringText: TextView = view.findViewById(R.id.string_text)
        val textBackImg: ImageView = view.findViewById(R.id.text_back_img)
    }

    /**
     * Receives the tapped label and its position. If null, taps only move the selection.
     */
    var itemClickListener: ((string: String, index: Int) -> Unit)? = null

    /**
     * Selects a position without calling itemClickListener. A position outside the list matches no
     * index, so every flag is cleared.
     */
    fun clickItem(position: Int) {
        list.forEachIndexed { index, edit ->
            list[index].second = (index == position)
        }
        notifyDataSetChanged()
    }


}
