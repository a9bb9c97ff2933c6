/*
 * Carries a type string and an id. The constructor takes a primitive double and boxes it, so getId
 * never returns null.
 */
package com.torlanor.yunyao.model.events;

public class OfflineFragChangeEvent {
    String type;
    Double id;

    public String getType() {
        return type;
    }

    public Double getId() {
        return id;
    }

    public OfflineFragChangeEvent(String type,double id) {
        this.type = type;
        this.id = id;
    }
}
