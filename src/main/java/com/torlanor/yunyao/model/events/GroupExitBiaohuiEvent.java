/*
 * Carries a boxed Boolean type, which is null if null is passed in.
 */
package com.torlanor.yunyao.model.events;

public class GroupExitBiaohuiEvent {
    Boolean type;

    public Boolean getType() {
        return type;
    }

    public GroupExitBiaohuiEvent(Boolean type) {
        this.type = type;
    }
}
