/*
 * Carries one boolean logout flag, set once at construction.
 */
package com.torlanor.yunyao.model.events;

public class LogoutEvent {
    private boolean logout;

    public boolean isLogout() {
        return logout;
    }

    public LogoutEvent(boolean logout) {
        this.logout = logout;
    }
}
