/*
 * Carries one boolean rotate flag, set in the constructor and changeable through setRotate.
 */
package com.torlanor.yunyao.model.events;

public class Map2DRotateEvent {
    boolean rotate;

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public boolean isRotate() {
        return rotate;
    }

    public Map2DRotateEvent(boolean rotate) {
        this.rotate = rotate;
    }
}
