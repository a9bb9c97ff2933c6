/*
 * Reads the connection type and connectivity from ConnectivityManager's active network, and the
 * device IP from the network interfaces.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device.
 */
public class NetWorkUtils {

    /** 0: no network, 1: Wi-Fi, 2: mobile data, 3: other. */
    public static int getAPNType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that is still connecting counts as none and gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // Any other connected type, such as Ethernet or Bluetooth, gives 3.
        return 3;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** The device's first non-loopback IPv4 address; "" when there is none. */
    public static String getIPAddress(Context context) {
        // The context is not used. Interfaces and addresses are walked in the order the system
        // returns them, and the first match wins; IPv6 addresses never qualify.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces also gives "".
            LogUtil.e("NetWorkUtils", e.getMessage());
        }
        return "";
    }

    static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager gives null, which both callers treat as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
