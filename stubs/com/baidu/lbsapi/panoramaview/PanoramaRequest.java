// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi), written for this project: the panorama
// renderer and Baidu's panorama service are not rebuilt here; panorama lookups by position. There is no panorama data source, so
// every lookup answers "no panorama here": an empty BaiduPanoData.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;

import com.baidu.lbsapi.model.BaiduPanoData;

public final class PanoramaRequest {
    private static PanoramaRequest instance;

    private PanoramaRequest() {
    }

    public static synchronized PanoramaRequest getInstance(Context context) {
        if (instance == null) instance = new PanoramaRequest();
        return instance;
    }

    /** Synchronous lookup of the panorama nearest to the position. */
    public BaiduPanoData getPanoramaInfoByLatLon(double lat, double lon) {
        return new BaiduPanoData();
    }
}
