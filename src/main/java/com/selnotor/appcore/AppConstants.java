package com.selnotor.appcore;

public class AppConstants {
    /** The float view hides while this screen (the offer wall) is on top. */
    public static final String HIDE_TARGET = "com.selnotor.web.selnotorWebAcitivity";
}
