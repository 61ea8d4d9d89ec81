package com.selnotor.appcore;

import android.content.Context;

/** Resumes the SDK's downloads when it starts and pauses them when it stops. */
public class OfferWallManager {
    private static OfferWallManager instance;
    private Context context;

    public static synchronized OfferWallManager getInstance() {
        if (instance == null) {
            instance = new OfferWallManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        ActivationManager.getInstance().resumeAll(context);
    }

    public void stop() {
        if (context != null) {
            ActivationManager.getInstance().pauseAll(context);
        }
    }
}
