/*
 * Carries one boolean isNav flag fixed at construction.
 */
package com.torlanor.yunyao.model.events;

public class NavEvent {
    boolean isNav;

    public NavEvent(boolean isNav) {
        this.isNav = isNav;
    }

    public boolean isNav() {
        return isNav;
    }

}
