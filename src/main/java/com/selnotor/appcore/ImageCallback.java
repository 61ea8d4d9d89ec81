package com.selnotor.appcore;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.selnotor.banner.selnotorBannerView;

public class ImageCallback implements ImageLoader.ImageLoadListener {
    final selnotorBannerView view;

    public ImageCallback(selnotorBannerView view) {
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        if (bitmap != null) {
            view.setImage(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
