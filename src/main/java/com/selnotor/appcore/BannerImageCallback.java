package com.selnotor.appcore;

import android.graphics.Bitmap;
import android.view.View;

import com.selnotor.banner.selnotorBanner;
import com.selnotor.banner.selnotorBannerView;

/** Shows a banner view once its image is loaded, and times the next turn. */
public class BannerImageCallback extends ImageCallback {
    final selnotorBanner banner;

    public BannerImageCallback(selnotorBanner banner, selnotorBannerView view) {
        super(view);
        this.banner = banner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        super.onBitmapLoaded(bitmap, url);
        if (banner.mViewSwitcher.getCurrentView() != view) {
            banner.mViewSwitcher.showNext();
            banner.mIsFirstViewShow = !banner.mIsFirstViewShow;
        }
        banner.setVisibility(View.VISIBLE);
        banner.resumeBannerDelay();
    }
}
