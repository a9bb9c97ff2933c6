package com.torlanor.yunyao.model.events;

/**
 * Carries the server's offline map list response to the download page.
 */
public class DownOfflineMapEvent {
    private String response;

    public DownOfflineMapEvent(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
