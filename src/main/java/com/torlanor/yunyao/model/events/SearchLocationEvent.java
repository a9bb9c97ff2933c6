package com.torlanor.yunyao.model.events;

/**
 * Asks the map to hide (or keep) the search location marker.
 */
public class SearchLocationEvent {
    private boolean hidden;

    public SearchLocationEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
