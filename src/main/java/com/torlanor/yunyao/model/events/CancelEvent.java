package com.torlanor.yunyao.model.events;

/**
 * Tells that the search was cancelled.
 */
public class CancelEvent {
    private boolean cancel;

    public CancelEvent(boolean cancel) {
        this.cancel = cancel;
    }
}
