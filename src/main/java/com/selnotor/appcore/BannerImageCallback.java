package com.selnotor.appcore;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.selnotor.banner.selnotorBanner;
import com.selnotor.banner.selnotorBannerView;

/** Shows a banner view once its image is loaded, and times the next turn. */
public class BannerImageCallback implements ImageLoader.ImageLoadListener {
    final selnotorBanner banner;
    final selnotorBannerView view;

    public BannerImageCallback(selnotorBanner banner, selnotorBannerView view) {
        this.banner = banner;
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        if (bitmap != null) {
            view.setImage(new BitmapDrawable(view.getResources(), bitmap));
        }
        if (banner.mViewSwitcher.getCurrentView() != view) {
            banner.mViewSwitcher.showNext();
            banner.mIsFirstViewShow = !banner.mIsFirstViewShow;
        }
        banner.setVisibility(View.VISIBLE);
        banner.resumeBannerDelay();
    }
}
