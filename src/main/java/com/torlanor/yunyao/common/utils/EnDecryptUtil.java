package com.torlanor.yunyao.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, as the registration request sends the password.
 */
public class EnDecryptUtil {

    public static String encodeBASE64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }
}
