/*
 * Carries a string in a public final field named mapType. The private constructor leaves
 * getInstance as the only way to create one.
 */
package com.torlanor.yunyao.model.events;

public class LeaderTrackApartmentShowChangedEvent {

    public final String mapType;

    public static LeaderTrackApartmentShowChangedEvent getInstance(String type) {
        return new LeaderTrackApartmentShowChangedEvent(type);
    }

    private LeaderTrackApartmentShowChangedEvent(String type) {
        mapType = type;
    }
}
