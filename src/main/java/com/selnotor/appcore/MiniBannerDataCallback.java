package com.selnotor.appcore;

import android.view.View;

import com.selnotor.banner.selnotorMiniBanner;
import com.selnotor.banner.selnotorMiniBannerView;

import java.util.List;

/** Takes the served mini banners, leaves out installed apps and shows the first; with none, the default icon. */
public class MiniBannerDataCallback implements ResultCallback<List<MiniAdItem>> {
    final selnotorMiniBanner banner;

    public MiniBannerDataCallback(selnotorMiniBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onSuccess(List<MiniAdItem> items) {
        banner.removeInstalledAd(items);
        banner.mBannerList = items;
        banner.mCurrentIndex = 0;
        selnotorMiniBannerView view = (selnotorMiniBannerView) banner.mViewSwitcher.getCurrentView();
        banner.bindData(view, items.isEmpty() ? new MiniAdItem() : items.get(0));
        banner.setVisibility(View.VISIBLE);
        banner.resumeBannerDelay();
    }

    @Override
    public void onError(ResultCode code) {
        onSuccess(new java.util.ArrayList<MiniAdItem>());
    }
}
