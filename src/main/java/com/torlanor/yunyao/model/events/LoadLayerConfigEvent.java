/*
 * Carries a final message string. Instances come only from getInstance, because the constructor is
 * private.
 */
package com.torlanor.yunyao.model.events;

/**
 * 加载图层配置
 */
public class LoadLayerConfigEvent {
    public static LoadLayerConfigEvent getInstance(String message) {
        return new LoadLayerConfigEvent(message);
    }

    public final String message;

    private LoadLayerConfigEvent(String msg) {
        message = msg;
    }

}
