/*
 * Carries a final message string. Instances come only from getInstance, since the constructor is
 * private.
 */
package com.torlanor.yunyao.model.events;

/**
 * 加载统计 图层数据
 */
public class LoadDistinctEvent {
    public static LoadDistinctEvent getInstance(String message) {
        return new LoadDistinctEvent(message);
    }

    public final String message;

    private LoadDistinctEvent(String msg) {
        message = msg;
    }
}
