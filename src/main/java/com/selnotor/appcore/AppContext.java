package com.selnotor.appcore;

import android.content.Context;

/** The name the offer-wall page reaches the SDK's script bridge by. */
public class AppContext {
    private static String bridgeName;

    public static void init(Context context, String key, String bridge) {
        bridgeName = bridge;
    }

    public static String getBridgeName() {
        return bridgeName;
    }
}
