package com.torlanor.yunyao.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Hands a route to an installed navigation app: Gaode (AMap, GCJ-02 coordinates) or Baidu
 * (BD-09 coordinates).
 */
public class AMapUtil {

    /** Driving route in Gaode from start to destination; latitudes and longitudes as text. */
    public static void route(Context context, String startLat, String startLon, String endLat, String endLon, String endName) {
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&slat=" + startLat + "&slon=" + startLon + "&sname=" + Uri.encode("我的位置")
                + "&dlat=" + endLat + "&dlon=" + endLon + "&dname=" + Uri.encode(endName == null ? "" : endName)
                + "&dev=0&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        open(context, intent, "请先安装高德地图");
    }

    /** Driving route in Baidu; x is the longitude, y the latitude. */
    public static void openBaiDuNavi(Context context, double startX, double startY, String startName,
                                     double endX, double endY, String endName) {
        String uri = "baidumap://map/direction?origin=latlng:" + startY + "," + startX + "|name:" + Uri.encode(startName == null ? "" : startName)
                + "&destination=latlng:" + endY + "," + endX + "|name:" + Uri.encode(endName == null ? "" : endName)
                + "&coord_type=bd09ll&mode=driving&src=" + Uri.encode(context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.baidu.BaiduMap");
        open(context, intent, "请先安装百度地图");
    }

    /** Whether the app with the package name is installed. */
    public static boolean isInstallApp(Context context, String packageName) {
        return AppUtil.hasAppInstalled(context, packageName);
    }

    private static void open(Context context, Intent intent, String missingText) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, missingText, Toast.LENGTH_SHORT).show();
        }
    }
}
