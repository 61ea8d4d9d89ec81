package com.selnotor.appcore;

import android.util.Log;

public class Logger {
    private static final String TAG = "dianjin";

    public static void error(Object source, String message) {
        Log.e(TAG, source + ": " + message);
    }
}
