package com.torlanor.yunyao.model.events;

/**
 * Tells which step of the new-user guide is done.
 */
public class NewGuideEvent {
    private int step;

    public NewGuideEvent(int step) {
        this.step = step;
    }
}
