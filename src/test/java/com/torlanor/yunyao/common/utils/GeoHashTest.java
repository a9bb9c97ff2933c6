/*
 * Checks GeoHash.encode, with x as longitude and y as latitude: fixed hashes for known points at
 * lengths 11 and 5, and at length 6 a point 0.0001 degrees away shares a cell while one 0.1
 * degrees of longitude away does not.
 */
package com.torlanor.yunyao.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;

import org.junit.Test;

/** Geohash encoding as the map clustering uses it (x longitude, y latitude; length in characters). */
public class GeoHashTest {

    @Test
    public void encodesKnownHashes() {
        GeoPoint point = new GeoPoint(10.40744, 57.64911);
        assertEquals("u4pruydqqvj", new GeoHash(11).encode(point));
        // The length-5 hash is the first five characters of the length-11 one, because each
        // further character only narrows the same cell.
        assertEquals("u4pru", new GeoHash(5).encode(point));
        assertEquals("ezs42", new GeoHash(5).encode(new GeoPoint(-5.6, 42.6)));
    }

    @Test
    public void nearPointsShareCellAndFarPointsDoNot() {
        GeoHash hash = new GeoHash(6);
        String a = hash.encode(new GeoPoint(116.4040, 39.9150));
        assertEquals(a, hash.encode(new GeoPoint(116.4041, 39.9151)));
        assertNotEquals(a, hash.encode(new GeoPoint(116.5040, 39.9150)));
    }
}
