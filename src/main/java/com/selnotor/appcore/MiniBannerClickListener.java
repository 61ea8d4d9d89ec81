package com.selnotor.appcore;

import android.view.View;

import com.selnotor.banner.selnotorMiniBanner;
import com.selnotor.banner.selnotorMiniBannerView;

/** Opens the shown mini banner's detail page in the offer wall. */
public class MiniBannerClickListener implements View.OnClickListener {
    final selnotorMiniBanner banner;

    public MiniBannerClickListener(selnotorMiniBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.startDetailActivity(((selnotorMiniBannerView) banner.mViewSwitcher.getCurrentView()).mDetailUrl);
    }
}
