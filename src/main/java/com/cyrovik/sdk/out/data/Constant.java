package com.cyrovik.sdk.out.data;

public class Constant {
    public static String TAG = "ESSDK";
    /**
     * These values repeat the location-source pair below (1 and 2), so compare a value only within
     * its own pair.
     */
    public static int ANTENNA_SOURCE_USB = 1;
    public static int ANTENNA_SOURCE_BLUETOOTH = 2;
    public static int LOCATION_SOURCE_ANTENNA = 1;
    public static int LOCATION_SOURCE_MOBILE = 2;
    public static int MOBILE_HIGH_OPEN = 1;
    public static int MOBILE_HIGH_CLOSE = 2;

    /**
     * These repeat the values in DeviceOrder, but the two sets are separate non-final fields.
     */
    // The system properties yunyao.rtk.caster and yunyao.rtk.caster.port point at another caster.
    public static String BASE_RTK_HOST = System.getProperty("yunyao.rtk.caster", "ntrip-caster.example");
    public static String BASE_RTK_PROT = System.getProperty("yunyao.rtk.caster.port", "2000");
    public static String BASE_RTK_POINT = "RTCM32_GGB";
}
