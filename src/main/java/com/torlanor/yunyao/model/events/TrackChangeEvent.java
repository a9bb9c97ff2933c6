/*
 * Carries a boxed Boolean status, so getStatus returns null if null is passed in.
 */
package com.torlanor.yunyao.model.events;

/**
 * 轨迹更新事件
 */
public class TrackChangeEvent {
    Boolean status ;

    public Boolean getStatus() {
        return status;
    }

    public TrackChangeEvent(Boolean status) {
        this.status = status;
    }
}
