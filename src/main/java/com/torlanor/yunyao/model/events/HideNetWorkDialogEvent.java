package com.torlanor.yunyao.model.events;

/**
 * Asks the pages to hide the network prompt.
 */
public class HideNetWorkDialogEvent {
    private boolean hide;

    public HideNetWorkDialogEvent(boolean hide) {
        this.hide = hide;
    }
}
