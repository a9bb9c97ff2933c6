/*
 * Carries a final message string. The private constructor means instances come only from
 * getInstance.
 */
package com.torlanor.yunyao.model.events;

public class RefreshCacheDataEvent {
    public static RefreshCacheDataEvent getInstance(String message) {
        return new RefreshCacheDataEvent(message);
    }

    public final String message;

    private RefreshCacheDataEvent(String msg) {
        message = msg;
    }
}
