package com.torlanor.yunyao.common.utils;

import com.torlanor.yunyao.LWApplication;

import java.util.regex.Pattern;

/**
 * String checks shared by the pages.
 */
public class StringUtil {

    private static final Pattern NUMBER = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
    private static final Pattern PHONE = Pattern.compile("^1[3-9][0-9]{9}$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0 || "null".contentEquals(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Whether the text is a plain decimal number such as "12", "-3.5". */
    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    /** Mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    /**
     * Value handed to a web page: null becomes "", and the characters that would open markup or
     * script in the page (angle brackets) are removed.
     */
    public static String filterIllegal(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("<", "").replace(">", "");
    }

    /** Area in square metres, shown in m² below one square kilometre and in km² above. */
    public static String formatYYArea(double area) {
        if (area >= 1000000) {
            return String.format(java.util.Locale.CHINA, "%.2fkm²", area / 1000000);
        }
        return String.format(java.util.Locale.CHINA, "%.2fm²", area);
    }

    /** The access key that the tile services take as "token": the tokenId stored at login. */
    public static String getSecretKey() {
        return (String) PreferencesUtil.get(LWApplication.getInstance(), "tokenId", "");
    }
}
