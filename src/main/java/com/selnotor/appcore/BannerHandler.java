package com.selnotor.appcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnotor.banner.BaseBanner;

/** Turns a banner to its next ad, then again after its interval. */
public class BannerHandler extends Handler {
    final BaseBanner banner;

    public BannerHandler(BaseBanner banner, Looper looper) {
        super(looper);
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BaseBanner.HANDLER_MSG_NEXT) {
            banner.showNext();
            banner.resumeBannerDelay();
        }
    }
}
