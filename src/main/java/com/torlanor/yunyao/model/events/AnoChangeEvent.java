/*
 * Carries one boolean flag, showAno, set in the constructor and changeable through its setter.
 */
package com.torlanor.yunyao.model.events;

public class AnoChangeEvent {
    private boolean showAno;

    public boolean isShowAno() {
        return showAno;
    }

    public void setShowAno(boolean showAno) {
        this.showAno = showAno;
    }

    public AnoChangeEvent(boolean showAno) {
        this.showAno = showAno;
    }
}
