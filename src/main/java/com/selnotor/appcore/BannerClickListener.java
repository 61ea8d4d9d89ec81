package com.selnotor.appcore;

import android.view.View;

import com.selnotor.banner.selnotorBanner;
import com.selnotor.banner.selnotorBannerView;

/** Opens the shown banner's detail page in the offer wall. */
public class BannerClickListener implements View.OnClickListener {
    final selnotorBanner banner;

    public BannerClickListener(selnotorBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.startDetailActivity(((selnotorBannerView) banner.mViewSwitcher.getCurrentView()).mDetailUrl);
    }
}
