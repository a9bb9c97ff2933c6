/*
 * Carries a boxed Boolean status, a type and a message, plus an isGroupSpot flag. Only isGroupSpot
 * has a setter.
 */
package com.torlanor.yunyao.model.events;

/**
 * 个人标记更新事件
 */
public class UserMarkChangeEvent {
    Boolean status ;
    String type;

    public Boolean getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    String message ;


    public boolean isGroupSpot() {
        return isGroupSpot;
    }

    public void setGroupSpot(boolean groupSpot) {
        isGroupSpot = groupSpot;
    }

    /**
     * Defaults to false when the three-argument constructor is used.
     */
    boolean isGroupSpot ;


    public UserMarkChangeEvent(Boolean status, String type, String message) {
        this.status = status;
        this.type = type;
        this.message = message;
    }

    public UserMarkChangeEvent(Boolean status, String type, String message, boolean isGroupSpot) {
        // Delegates to the three-argument constructor first, then overrides the default
        // isGroupSpot.
        this(status, type, message);
        this.isGroupSpot = isGroupSpot;
    }
}
