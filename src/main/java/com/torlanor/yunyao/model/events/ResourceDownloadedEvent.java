/*
 * Carries a final name string. It can be built either through getInstance or directly, since the
 * constructor is public.
 */
package com.torlanor.yunyao.model.events;

/**
 * 通知离线地图下载界面已下载的图层
 */
public class ResourceDownloadedEvent {
    public static ResourceDownloadedEvent getInstance(String name) {
        return new ResourceDownloadedEvent(name);
    }

    public final String name;

    public ResourceDownloadedEvent(String name) {
        this.name = name;
    }
}
