package com.selnotor.appcore;

public class KeyGenerator {

    /** A new random key for the triple-DES cipher (24 characters). */
    public static String generate() {
        return CryptoUtil.randomString(24);
    }
}
