/*
 * Shows a banner of drawable resource IDs, each in a full-size, center-cropped ImageView built in
 * code, and passes the tapped item's position to callItemClickCallBack.
 */
package com.melrodor.aivp.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

class BannerImgAdapter(val list: ArrayList<Int>) :
    BannerAdapter<Int, BannerImgAdapter.BannerViewHolder>(list) {
    /**
     * Null until a caller assigns it, and taps do nothing while it is null.
     */
    var callItemClickCallBack: ((position: Int) -> Unit)? = null
    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder makes the ImageView itself the holder's root view.
         */
        var image: ImageView = view as ImageView
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        var imageView = ImageView(parent?.context).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: Int?, position: Int, size: Int) {
        // Reads the image from list by position and ignores data, and the !! throws if the banner
        // passes a null holder.
        holder?.image!!.setImageResource(list[position])
        holder.itemView.setOnClickListener {
            callItemClickCallBack?.invoke(position)
        }
    }


}
