// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime;

/** Keeps the licence string and API key the app hands in; the stand-in unlocks nothing with them. */
public final class ArcGISRuntimeEnvironment {
    private static String license;
    private static String apiKey;

    private ArcGISRuntimeEnvironment() {
    }

    public static void setLicense(String licenseString) {
        license = licenseString;
    }

    public static String getLicense() {
        return license;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static String getApiKey() {
        return apiKey;
    }
}
