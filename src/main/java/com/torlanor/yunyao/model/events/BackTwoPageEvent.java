/*
 * Carries a single String value, fixed at construction and exposed only through a getter.
 */
package com.torlanor.yunyao.model.events;

public class BackTwoPageEvent {
    String value;

    public String getValue() {
        return value;
    }

    public BackTwoPageEvent(String value) {
        this.value = value;
    }
}
