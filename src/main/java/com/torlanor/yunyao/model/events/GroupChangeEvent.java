/*
 * Carries one String type set in the constructor and read through getType.
 */
package com.torlanor.yunyao.model.events;

public class GroupChangeEvent {
    String type;

    public String getType() {
        return type;
    }

    public GroupChangeEvent(String type) {
        this.type = type;
    }
}
