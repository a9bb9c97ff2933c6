/*
 * Carries a final message string. Because the constructor is private, instances come only from
 * getInstance.
 */
package com.torlanor.yunyao.model.events;

public class RefreshXunChaDataEvent {
    public static RefreshXunChaDataEvent getInstance(String message) {
        return new RefreshXunChaDataEvent(message);
    }

    public final String message;

    private RefreshXunChaDataEvent(String msg) {
        message = msg;
    }
}
