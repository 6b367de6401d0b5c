// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here; plain stand-in, no video
// is decoded): the shared display type of the players' render view.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** The render view fills the player. */
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int type) {
        sShowType = type;
    }
}
