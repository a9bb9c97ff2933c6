/*
 * Carries one String type, fixed at construction and exposed through getType.
 */
package com.torlanor.yunyao.model.events;

public class GroupFormChangeEvent {
    String type;

    public String getType() {
        return type;
    }

    public GroupFormChangeEvent(String type) {
        this.type = type;
    }
}
