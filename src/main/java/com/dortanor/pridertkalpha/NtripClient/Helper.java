/*
 * Static conversion helpers: bytes to spaced uppercase hex, byte[] to and from List<Byte> with
 * null passed through as null, and text to double with a lenient fallback and 0.0 as the default.
 */
package com.dortanor.pridertkalpha.NtripClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class Helper {

    public static String byte2HexStr(byte[] b) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps negative bytes to 0–255, and single digits get a leading
            // zero, so {10, -1} gives "0A FF". trim removes the final space.
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
            sb.append(" ");
        }
        return sb.toString().toUpperCase().trim();
    }

    public static List<Byte> toList(byte[] data) {
        List<Byte> byteList = Optional.ofNullable(data).map(m -> {
            List<Byte> li = new ArrayList<>();
            for (byte b : m) {
                li.add(b);
            }
            return li;
        }).orElse(null);
        return byteList;
    }

    public static byte[] toByteArray(List<Byte> data) {
        byte[] byteArray = Optional.ofNullable(data).map(m -> {
            int length = data.size();
            byte[] byteAry = new byte[length];
            for (int i = 0; i < length; i++) {
                byteAry[i] = new Byte((data.get(i)).byteValue());
            }
            return byteAry;
        }).orElse(null);
        return byteArray;
    }

    public static double toDouble(String text) {
        var result = 0.0;
        try {
            // null gives 0.0. If strict parsing fails, DecimalFormat in the default locale reads
            // the leading number, so "12.5abc" gives 12.5, and text with no leading number gives
            // 0.0.
            result = Optional.ofNullable(text).map(m -> Double.valueOf(m)).orElse(0.0);
        } catch (NumberFormatException e) {
            DecimalFormat df = new DecimalFormat();
            try {
                Number number = df.parse(text);
                result = number.doubleValue();
                return result;
            } catch (Exception ex) {
                result = 0.0;
            }
        } catch (Exception e) {
            result = 0.0;
        }
        return result;
    }

}
