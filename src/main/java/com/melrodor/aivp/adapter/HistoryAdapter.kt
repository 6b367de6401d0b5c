/*
 * Shows InnerRecodeBean records as item_recode rows with cover, status badge, duration, title,
 * size and date, and reports taps through two callbacks. setData replaces the list, removeData
 * shrinks it, and bindView reads it by position. A row tap reaches videoClickCallback only when
 * status equals the completed literal, otherwise a toast is shown. The more icon always reports
 * the record's _id and bound position to videoDelectClick.
 */
package com.melrodor.aivp.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseAdapter
import com.melrodor.aivp.base.bean.InnerRecodeBean
import com.melrodor.aivp.util.DateUtil
import com.melrodor.aivp.util.FileUtil
import com.melrodor.aivp.util.ishowToast
import com.tencent.mmkv.MMKV
import com.bumptech.glide.Glide
import e.c.a.o.a as ClickTracker

class HistoryAdapter(val context: Context) : BaseAdapter() {
    var list = mutableListOf<InnerRecodeBean>()
    private val mmkv: MMKV = MMKV.defaultMMKV()!!
    var videoClickCallback: ((InnerRecodeBean, Int) -> Unit)? = null
    var videoDelectClick: ((String, Int) -> Unit)? = null

    /**
     * The caller's list object itself becomes the adapter's list, so later changes to it show up
     * here; the previously held list is emptied first.
     */
    fun setData(list: MutableList<InnerRecodeBean>) {
        this.list.clear()
        this.list = list
        notifyDataSetChanged()
    }
    //获取当前集合长度
    fun getListDataSize() = list.size
    /**
     * Does not notify the adapter, so the caller refreshes the view; deleteIndex must lie in 0
     * until size or removeAt throws IndexOutOfBoundsException.
     */
    fun removeData(deleteIndex: Int) {
        list.removeAt(deleteIndex)
    }
    override fun itemCount(): Int {
        return list.size
    }

    override fun layoutId(viewType: Int): Int {
        return R.layout.item_recode
    }

    override fun bindView(holder: BaseAdapter.BaseViewHolder, position: Int) {

        val data = list[position]
        val ivUrl = holder.getViewById(R.id.iv_url) as ImageView
        val tvState = holder.getViewById(R.id.tv_state) as TextView
        val tvTimes = holder.getViewById(R.id.tv_times) as TextView
        val tvName = holder.getViewById(R.id.tv_name) as TextView
        val tvVolue = holder.getViewById(R.id.tv_volue) as TextView
        val tvDate = holder.getViewById(R.id.tv_date) as TextView
        val ivMore = holder.getViewById(R.id.iv_more) as ImageView
        val spot = holder.getViewById(R.id.spot) as ImageView
        Glide.with(context).load(data.coverImg).into(ivUrl);
        // A null or empty status shows the fallback literal, while the badge below still gets
        // bg_red because it compares the raw status.
        tvState.text = if (!data.status.isNullOrEmpty()) data.status else "处理中"
        tvState.background =
            if (data.status == "已完成") context.resources.getDrawable(R.drawable.bg_green) else context.resources.getDrawable(
                R.drawable.bg_red
            )
        tvTimes.text = DateUtil.generateTime(data.duration.toLong())
        tvName.text = data.title
        tvVolue.text = FileUtil.FormetFileSize(data.fileSize.toLong())
        tvDate.text = data.createAt

        // newData true hides the unread marker and false shows it.
        spot.visibility = if (data.newData) View.GONE else View.VISIBLE

        // position is captured at bind time, so the callback receives the index this row had when
        // last bound.
        ivMore.setOnClickListener {
            ClickTracker.f(it)
            videoDelectClick?.invoke(data._id, position)
        }
        holder.itemView.setOnClickListener {
            ClickTracker.f(it)
            // Only the exact completed literal opens the record; null, empty or any other status
            // shows the wait toast instead.
            if (data.status != "已完成") {
                ishowToast("正在云处理中，请耐心等待")
                return@setOnClickListener
            }
            // Passes the item whose status was checked, with the current list size.
            videoClickCallback?.invoke(data, list.size)
        }
    }
}
