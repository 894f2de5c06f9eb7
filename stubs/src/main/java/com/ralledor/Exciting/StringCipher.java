package com.ralledor.Exciting;

/**
 * Stand-in for the app's string decoder, which is not part of this module:
 * it decodes nothing and hands back its first argument.
 */
public final class StringCipher {

    public static String decode(String text, String key) {
        return text;
    }
}
