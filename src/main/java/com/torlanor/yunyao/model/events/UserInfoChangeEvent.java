package com.torlanor.yunyao.model.events;

/**
 * Tells that the profile changed; type is "text" or "image".
 */
public class UserInfoChangeEvent {
    private boolean change;
    private String type;

    public UserInfoChangeEvent(boolean change, String type) {
        this.change = change;
        this.type = type;
    }

    public boolean isChange() {
        return change;
    }

    public String getType() {
        return type;
    }
}
