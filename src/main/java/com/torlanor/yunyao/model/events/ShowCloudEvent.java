/*
 * Event with a nullable Boolean status, fixed at construction and read through getStatus.
 */
package com.torlanor.yunyao.model.events;

public class ShowCloudEvent {

    Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public ShowCloudEvent(Boolean status) {
        this.status = status;
    }
}
