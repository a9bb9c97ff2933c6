package com.torlanor.yunyao.model.events;

/**
 * Asks the map page to hide its "more" panel.
 */
public class HideMoreEvent {
    private boolean hide;

    public HideMoreEvent(boolean hide) {
        this.hide = hide;
    }
}
