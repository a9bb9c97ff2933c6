// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.io;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request settings (headers, timeouts) kept for the layers that are given them; nothing is sent. */
public class RequestConfiguration {
    private static RequestConfiguration global = new RequestConfiguration();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int connectionTimeout = 60000;
    private int socketTimeout = 60000;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public static RequestConfiguration getGlobalRequestConfiguration() {
        return global;
    }

    public static void setGlobalRequestConfiguration(RequestConfiguration configuration) {
        global = configuration == null ? new RequestConfiguration() : configuration;
    }
}
