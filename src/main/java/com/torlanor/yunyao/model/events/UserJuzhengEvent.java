/*
 * Event with a nullable Boolean status and a list-delete flag. The one-argument constructor leaves
 * isListDelete false, and only status has a getter.
 */
package com.torlanor.yunyao.model.events;

public class UserJuzhengEvent {

    Boolean status;
    boolean isListDelete;

    public Boolean getStatus() {
        return status;
    }

    public UserJuzhengEvent(Boolean status) {
        this.status = status;
    }

    public UserJuzhengEvent(Boolean status, boolean isListDelete) {
        this.status = status;
        this.isListDelete = isListDelete;
    }
}
