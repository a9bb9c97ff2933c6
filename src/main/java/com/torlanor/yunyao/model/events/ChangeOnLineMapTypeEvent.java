/*
 * Carries a map type string in a public final field. The constructor is private, so instances come
 * only from getInstance.
 */
package com.torlanor.yunyao.model.events;

public class ChangeOnLineMapTypeEvent {

    public final String mapType;

    public static ChangeOnLineMapTypeEvent getInstance(String type) {
        return new ChangeOnLineMapTypeEvent(type);
    }

    private ChangeOnLineMapTypeEvent(String type) {
        mapType = type;
    }
}
