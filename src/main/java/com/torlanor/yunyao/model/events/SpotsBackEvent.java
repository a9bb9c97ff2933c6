/*
 * Carries one boolean back flag, set by the constructor and changeable through setBack.
 */
package com.torlanor.yunyao.model.events;

public class SpotsBackEvent {
    boolean back;

    public SpotsBackEvent(boolean back) {
        this.back = back;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }
}
