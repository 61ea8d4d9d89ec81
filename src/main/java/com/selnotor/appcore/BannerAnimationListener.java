package com.selnotor.appcore;

import android.view.animation.Animation;

import com.selnotor.banner.selnotorBanner;

/** Times the banner's next turn from the end of the slide-in. */
public class BannerAnimationListener implements Animation.AnimationListener {
    final selnotorBanner banner;

    public BannerAnimationListener(selnotorBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        banner.resumeBannerDelay();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
