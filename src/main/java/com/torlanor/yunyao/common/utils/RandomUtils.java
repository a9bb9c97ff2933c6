/*
 * Builds random strings of ASCII letters; each character is drawn independently and uniformly from
 * the 52 upper- and lower-case letters.
 */
package com.torlanor.yunyao.common.utils;

import java.util.Random;

/**
 * Random strings.
 */
public class RandomUtils {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Random random = new Random();

    /**
     * A length of 0 gives "", and a negative length makes the StringBuilder constructor throw.
     */
    public static String getRandomLetters(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }
}
