// Stand-in for DKPlayer 3.2 (com.dueeeke), written for this project:
// the old name of the served player settings; newBuilder() gives xyz.doikki's builder.
package com.dueeeke.videoplayer.player;

public final class VideoViewConfig {
    private VideoViewConfig() {
    }

    public static xyz.doikki.videoplayer.player.VideoViewConfig.Builder newBuilder() {
        return xyz.doikki.videoplayer.player.VideoViewConfig.newBuilder();
    }
}
