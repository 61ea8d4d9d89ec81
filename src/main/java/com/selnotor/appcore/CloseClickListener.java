package com.selnotor.appcore;

import android.view.View;

import com.selnotor.banner.selnotorBanner;

public class CloseClickListener implements View.OnClickListener {
    final selnotorBanner banner;

    public CloseClickListener(selnotorBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.stopBanner();
    }
}
