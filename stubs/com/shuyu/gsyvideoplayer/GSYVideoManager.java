// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here; plain stand-in): the
// manager of the playing players.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {
    private static final Set<StandardGSYVideoPlayer> ACTIVE =
            Collections.newSetFromMap(new WeakHashMap<StandardGSYVideoPlayer, Boolean>());

    /** Called by a player that starts playing. */
    public static synchronized void register(StandardGSYVideoPlayer player) {
        ACTIVE.add(player);
    }

    /** Called by a player that is released. */
    public static synchronized void unregister(StandardGSYVideoPlayer player) {
        ACTIVE.remove(player);
    }

    /** Stops and releases every player that is playing. */
    public static void releaseAllVideos() {
        ArrayList<StandardGSYVideoPlayer> players;
        synchronized (GSYVideoManager.class) {
            players = new ArrayList<>(ACTIVE);
        }
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
    }
}
