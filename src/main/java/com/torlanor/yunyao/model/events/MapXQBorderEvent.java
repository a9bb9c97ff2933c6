/*
 * Carries one mutable boolean hide flag, set by the constructor or by setHide.
 */
package com.torlanor.yunyao.model.events;

public class MapXQBorderEvent {
    boolean hide;

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public MapXQBorderEvent(boolean hide) {
        this.hide = hide;
    }
}
