/*
 * Carries one mutable boolean download flag, set by the constructor and changeable through
 * setDownload.
 */
package com.torlanor.yunyao.model.events;

public class LayerItemDownloadEvent {

    public LayerItemDownloadEvent(boolean download) {
        this.download = download;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    boolean download;
}
