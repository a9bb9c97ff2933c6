package com.torlanor.yunyao.model.events;

/**
 * Switches the clustering of spots on the map.
 */
public class SpotClusterEvent {
    private boolean show;

    public SpotClusterEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
