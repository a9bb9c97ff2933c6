// Stand-in for DKPlayer 3.2 (com.dueeeke), written for this project:
// the old name of the served player's global settings holder.
package com.dueeeke.videoplayer.player;

public final class VideoViewManager {
    private VideoViewManager() {
    }

    public static void setConfig(xyz.doikki.videoplayer.player.VideoViewConfig config) {
        xyz.doikki.videoplayer.player.VideoViewManager.setConfig(config);
    }
}
