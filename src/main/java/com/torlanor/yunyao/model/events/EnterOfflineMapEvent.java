/*
 * Event with one enter flag, fixed at construction and visible only within its package.
 */
package com.torlanor.yunyao.model.events;

public class EnterOfflineMapEvent {
    boolean enter;
    public EnterOfflineMapEvent(boolean enter) {
        this.enter = enter;
    }
}
