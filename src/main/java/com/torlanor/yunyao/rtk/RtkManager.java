/*
 * Holds one lazily created shared instance with empty app and SDK token strings, plus static RTK
 * key and secret fields.
 */
package com.torlanor.yunyao.rtk;

public class RtkManager {

    private static RtkManager instance;

    public static RtkManager getRtkManager() {
        if (instance == null) {
            instance = new RtkManager();
        }
        return instance;
    }

    public static String key = "YOUR_RTK_KEY";
    public static String secret = "YOUR_RTK_SECRET";

    public String appToken = "";
    public String sdkToken = "";
}
