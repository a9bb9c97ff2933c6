/*
 * Carries one raw ArrayList, whose element type goes unchecked, fixed at construction.
 */
package com.torlanor.yunyao.model.events;

import java.util.ArrayList;

//轨迹更新事件
public class LoactionListChangeEvent {
    ArrayList value ;

    public ArrayList getValue() {
        return value;
    }

    public LoactionListChangeEvent(ArrayList value) {
        this.value = value;
    }
}
