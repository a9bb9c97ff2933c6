/*
 * Holds mutable static string codes, namely the GGA and GST message types and several NRTK codes,
 * plus the base RTK host, port and point values. All of them are plain non-final fields.
 */
package com.cyrovik.sdk.out.data;

public class DeviceOrder {
    public static String GPGGA = "GGA";
    public static String GBGGA = "GBGGA";
    public static String GBGST = "GST";
    public static String NRTK_001 = "NRTK001";
    public static String NRTK_014 = "NRTK014";
    public static String NRTK_100 = "NRTK100";
    public static String NRTK_101 = "NRTK101";
    public static String NRTK_029 = "NRTK029";
    public static String NRTK_102 = "NRTK102";
    public static String NRTK_103 = "NRTK103";
    public static String NRTK_028 = "NRTK028";
    public static String NRTK_025 = "NRTK025";

    /**
     * The port is held as text here, not as a number.
     */
    public static String BASE_RTK_HOST = "ntrip-caster.example";
    public static String BASE_RTK_PROT = "2000";
    public static String BASE_RTK_POINT = "RTCM32_GGB";
}
