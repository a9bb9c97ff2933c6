package com.torlanor.yunyao.common.utils.GeoHashUtils.tools;

import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;

/**
 * Geohash of a given length in characters: longitude and latitude bits interleaved (longitude
 * first), five bits to a base-32 character. Points in one cell share the hash.
 */
public class GeoHash {

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private final int precision;

    public GeoHash(int precision) {
        this.precision = precision;
    }

    public String encode(GeoPoint point) {
        return encode(point.y, point.x);
    }

    private String encode(double lat, double lng) {
        double[] latRange = {-90, 90};
        double[] lngRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < precision) {
            double[] range = even ? lngRange : latRange;
            double value = even ? lng : lat;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}
