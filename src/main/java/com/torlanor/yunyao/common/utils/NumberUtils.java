package com.torlanor.yunyao.common.utils;

/**
 * Number checks.
 */
public class NumberUtils {

    /** Whether the text is made of digits only (a numeric id). */
    public static boolean isNumeric(String s) {
        return s != null && !s.isEmpty() && s.chars().allMatch(Character::isDigit);
    }
}
