/*
 * Plays video through the GSY standard player while using its own layout, updating only the bottom
 * progress bar during playback, and sizing the texture view from one value used for both
 * dimensions.
 */
package com.melrodor.aivp.util.ijk

import android.content.Context
import android.util.AttributeSet

import com.melrodor.aivp.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class IjkVideo : StandardGSYVideoPlayer {
    constructor(context: Context,attrs:AttributeSet) : super(context,attrs)
    override fun getLayoutId(): Int = R.layout.ijk_video

    override fun setProgressAndTime(
        progress: Int,
        secProgress: Int,
        currentTime: Int,
        totalTime: Int,
        forceChange: Boolean
    ) {
        // Only the bottom bar moves; secondary progress, time labels and forceChange are ignored.
        mBottomProgressBar.progress=progress
    }

    override fun changeTextureViewShowType() {
        if (mTextureView != null) {
            val params = textureParams
            //基于全屏拉伸屏幕
            val layoutParams = mTextureView.layoutParams
            // Width and height both take textureParams, so the view's size rests on that single
            // value.
            layoutParams.width = params
            layoutParams.height = params
            mTextureView.layoutParams = layoutParams
        }
    }
}
