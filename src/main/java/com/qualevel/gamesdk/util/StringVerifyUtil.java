package com.qualevel.gamesdk.util;

public class StringVerifyUtil {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
