/*
 * Carries a message string. The constructor is private, so instances come only from getInstance.
 */
package com.torlanor.yunyao.model.events;

public class DrawerEvent {

    public static DrawerEvent getInstance(String message) {
        return new DrawerEvent(message);
    }

    public String message;

    private DrawerEvent(String msg) {
        message = msg;
    }
}
