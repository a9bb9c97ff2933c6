/*
 * Event with a nullable Boolean status and a phone flag. The one-argument constructor leaves
 * isPhone false, and only isPhone can change afterwards.
 */
package com.torlanor.yunyao.model.events;

public class CorsChangeEvent {
    Boolean status;
    boolean isPhone;

    public Boolean getStatus() {
        return status;
    }

    public boolean isPhone() {
        return isPhone;
    }

    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    public CorsChangeEvent(Boolean status) {
        this.status = status;
    }

    public CorsChangeEvent(Boolean status, boolean isPhone) {
        this.status = status;
        this.isPhone = isPhone;
    }
}
