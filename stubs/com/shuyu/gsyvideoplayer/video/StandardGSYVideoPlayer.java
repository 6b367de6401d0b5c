// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here;
// plain stand-in): a view that inflates the layout its subclass gives, keeps the source, looping,
// playback state and thumbnail, and renders no video (its render view is a blank view).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    /** The render view (blank here); null until playback starts. */
    protected View mTextureView;
    /** Holds the render view: the layout's "surface_container", or this view. */
    protected ViewGroup mTextureViewContainer;
    /** Holds the thumbnail: the layout's "thumb", or null. */
    protected ViewGroup mThumbImageViewLayout;
    protected ProgressBar mBottomProgressBar;

    protected String mUrl;
    protected boolean mLooping;
    protected int mCurrentState = CURRENT_STATE_NORMAL;

    private View mThumbImageView;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        View container = findByName("surface_container");
        mTextureViewContainer = container instanceof ViewGroup ? (ViewGroup) container : this;
        View thumb = findByName("thumb");
        mThumbImageViewLayout = thumb instanceof ViewGroup ? (ViewGroup) thumb : null;
        View progress = findByName("bottom_progressbar");
        mBottomProgressBar = progress instanceof ProgressBar ? (ProgressBar) progress : null;
    }

    /** Finds a child of the inflated layout by its id name. */
    private View findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /** The layout of the player's controls; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    /** Sets the source; stops what was playing. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (isInPlayingState()) {
            release();
        }
        mUrl = url;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Touch gestures are not handled here, so the setting is not kept. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** The app only ever clears the callback, so none is kept or told. */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    /** Starts playing the source: adds the (blank) render view and enters the playing state. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        addTextureView();
        GSYVideoManager.register(this);
        setState(CURRENT_STATE_PLAYING);
    }

    private void addTextureView() {
        if (mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
        }
        mTextureView = new View(getContext());
        int params = getTextureParams();
        mTextureViewContainer.addView(mTextureView, 0, new ViewGroup.LayoutParams(params, params));
    }

    /** The render view's size for the current GSYVideoType show type. */
    protected int getTextureParams() {
        return GSYVideoType.getShowType() != GSYVideoType.SCREEN_TYPE_DEFAULT
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Lays the render view out again for the current show type; the app's player does this itself. */
    public void changeTextureViewShowType() {
    }

    /** Shows playback progress (percent) and times (ms); the app's player does this itself. */
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /** Stops playback and removes the render view; the source is kept. */
    public void release() {
        if (mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
            mTextureView = null;
        }
        GSYVideoManager.unregister(this);
        setState(CURRENT_STATE_NORMAL);
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    /** Shows {@code view} as the thumbnail (in the layout's "thumb" holder) while not playing. */
    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            if (view != null) {
                mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mThumbImageView = view;
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_PLAYING ? GONE : VISIBLE);
        }
    }
}
