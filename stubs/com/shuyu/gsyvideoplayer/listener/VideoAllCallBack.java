// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here; plain stand-in): the
// listener a player tells about its playback. The app only ever clears it, so it declares nothing.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
