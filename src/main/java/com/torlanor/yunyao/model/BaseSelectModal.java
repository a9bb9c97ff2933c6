/*
 * Holds one selection flag, which is false until setSelected is called.
 */
package com.torlanor.yunyao.model;

public class BaseSelectModal {
    boolean selected ;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
