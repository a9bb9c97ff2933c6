/*
 * Wraps an int status given to the constructor.
 */
package com.torlanor.yunyao.model.events;

public class RefreshChengguoMarkchieveEvent {
    int status;

    public RefreshChengguoMarkchieveEvent(int status) {
        this.status = status;
    }
}
