package com.torlanor.yunyao.model.events;

/**
 * Tells that the spot list changed, for the group list or the own list.
 */
public class SpotListChangeEvent {
    private boolean group;

    public SpotListChangeEvent(boolean group) {
        this.group = group;
    }

    public boolean isGroup() {
        return group;
    }
}
