/*
 * Lists recording items. Each row shows a cover image loaded by Glide, a status badge, the
 * duration, the title, the file size and the creation date. setData and removeData only change
 * list, so the caller must call refreshAdapter afterwards for the rows to update. The delete icon
 * passes the item's _id and row position to deleteClick. A row tap passes the item to
 * clickItemCallBack only when its status equals the completed string.
 */
package com.melrodor.aivp.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseAdapter
import com.melrodor.aivp.base.bean.InnerRecodeBean
import com.melrodor.aivp.util.DateUtil
import com.melrodor.aivp.util.FileUtil
import com.melrodor.aivp.util.ishowToast
import com.bumptech.glide.Glide
import e.c.a.o.a as ClickTracker

class VerticallyRecodeAdapter(val context: Context) : BaseAdapter() {

    var list = mutableListOf<InnerRecodeBean>()
    var clickItemCallBack : ((innerBean:InnerRecodeBean)->Unit)?=null
    var deleteClick:((deleteId:String,deleteIndex:Int)->Unit)?=null

    /**
     * removeAt throws IndexOutOfBoundsException when deleteIndex is outside 0 until list.size.
     * Nothing is redrawn here.
     */
    fun removeData(deleteIndex:Int){
        list.removeAt(deleteIndex)
    }

    fun getListDataSize() = list.size

    /**
     * This clears and refills the same list object in place. Passing this.list itself would
     * therefore leave it empty.
     */
    fun setData(list: MutableList<InnerRecodeBean>){
        this.list.clear()
        this.list.addAll(list)
    }

    fun refreshAdapter(){
        notifyDataSetChanged()
    }

    override fun itemCount() = list.size

    override fun layoutId(viewType: Int) = R.layout.item_recode

    override fun bindView(holder: BaseViewHolder, position: Int) {
        val data = list[position]
        val icon = holder.getViewById(R.id.iRecodeInnerImg) as ImageView
        val merit = holder.getViewById(R.id.iRecodeInnerState) as TextView
        val time = holder.getViewById(R.id.iRecodeInnerTime) as TextView
        val name = holder.getViewById(R.id.iRecodeInnerName) as TextView
        val fileSize = holder.getViewById(R.id.iRecodeInnerFileSize) as TextView
        val date = holder.getViewById(R.id.iRecodeInnerDate) as TextView
        val iRecodeInnerDelete = holder.getViewById(R.id.iRecodeInnerDelete) as ImageView


        Glide.with(context)
            .load(data.coverImg)
            .into(icon)
        merit.text = data.status
        // Only a status exactly equal to "已完成" gets the completed badge, and every other value
        // gets the other drawable.
        merit.background = if (data.status == "已完成")context.resources.getDrawable(R.drawable.shape_solid_get_merit) else context.resources.getDrawable(R.drawable.shape_solid_not_merit)
        time.text = DateUtil.generateTime(data.duration.toLong())
        name.text = data.title
        fileSize.text = FileUtil.FormetFileSize(data.fileSize.toLong())
        date.text = data.createAt

        iRecodeInnerDelete.setOnClickListener {
            ClickTracker.f(it)
            deleteClick?.invoke(data._id,position)
        }

        holder.itemView.setOnClickListener {
            ClickTracker.f(it)
            // An item in any other status shows a waiting toast and returns, so clickItemCallBack
            // only ever receives completed items.
            if (data.status!="已完成"){
                ishowToast("正在云处理中，请耐心等待")
                return@setOnClickListener
            }
            clickItemCallBack?.invoke(data)
        }
    }
}
