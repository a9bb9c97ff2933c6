/*
 * Event carrying one selection string, set at construction and replaceable through the setter.
 * Null is stored as given.
 */
package com.torlanor.yunyao.model.events;

public class TubanSelectEvent {

    String tubanSelect;

    public TubanSelectEvent(String tubanSelect) {
        this.tubanSelect = tubanSelect;
    }

    public String getTubanSelect() {
        return tubanSelect;
    }

    public void setTubanSelect(String tubanSelect) {
        this.tubanSelect = tubanSelect;
    }
}
