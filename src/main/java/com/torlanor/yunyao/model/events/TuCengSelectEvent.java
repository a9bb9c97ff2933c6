package com.torlanor.yunyao.model.events;

/**
 * Tells that the layer (tuceng) selection changed.
 */
public class TuCengSelectEvent {
    private boolean change;

    public TuCengSelectEvent(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }
}
