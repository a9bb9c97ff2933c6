// Stand-in for DKPlayer 3.2 (com.dueeeke), written for this project:
// IjkPlayer's native decoder is not served, so this factory hands out the served player's
// android.media.MediaPlayer-based player.
package com.dueeeke.videoplayer.ijk;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;

public class IjkPlayerFactory extends AndroidMediaPlayerFactory {
    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }
}
