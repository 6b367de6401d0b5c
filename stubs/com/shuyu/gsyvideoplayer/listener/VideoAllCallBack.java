// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here; plain stand-in): the
// listener a player tells about its playback.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** Playback of {@code url} is being started. */
    void onStartPrepared(String url, Object... objects);

    /** The source is ready and playing. */
    void onPrepared(String url, Object... objects);
}
