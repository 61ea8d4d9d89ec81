package com.selnotor.appcore;

import com.selnotor.banner.selnotorBanner;
import com.selnotor.banner.selnotorBannerView;

import java.util.ArrayList;
import java.util.List;

/** Takes the served banners, leaves out installed apps and shows the first; with none, the default image. */
public class BannerDataCallback implements ResultCallback<List<ActivityItem>> {
    final selnotorBanner banner;

    public BannerDataCallback(selnotorBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onSuccess(List<ActivityItem> items) {
        banner.removeInstalledAd(items);
        banner.mBannerList = new ArrayList<ActivityItem>(items);
        banner.mCurrentIndex = -1;
        if (items.isEmpty()) {
            onError(null);
        } else {
            banner.showNext();
        }
    }

    @Override
    public void onError(ResultCode code) {
        selnotorBannerView view = (selnotorBannerView) banner.mViewSwitcher.getCurrentView();
        view.mDetailUrl = null;
        view.setImage(null, new BannerImageCallback(banner, view));
    }
}
