package com.torlanor.yunyao.model.events;

/**
 * Tells whether the 3D (sanwei) view is shown.
 */
public class SanweiVisibleEvent {
    private boolean visible;

    public SanweiVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
