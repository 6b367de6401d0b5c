package com.melrodor.aivp.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose rows are inflated from layoutId(viewType) and filled by bindView.
 */
abstract class BaseAdapter : RecyclerView.Adapter<BaseAdapter.BaseViewHolder>() {

    abstract fun itemCount(): Int

    abstract fun layoutId(viewType: Int): Int

    abstract fun bindView(holder: BaseViewHolder, position: Int)

    override fun getItemCount(): Int = itemCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindView(holder, position)
    }

    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /** The row's view with this id; the id must be in the row. */
        fun getViewById(id: Int): View = itemView.findViewById(id)!!
    }
}
