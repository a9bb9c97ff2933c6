/*
 * Event with one flag, fixed at construction and readable only within its package.
 */
package com.torlanor.yunyao.model.events;

/**
 * 当采样信息界面点单点采样时，没有采到点，ns，pdop都为0时抛出此事件，控制原位测界面点单点采样的状态
 */
public class SpotNullEvent {
    boolean s;

    public SpotNullEvent(boolean s) {
        this.s = s;
    }
}
