package com.selnotor.appcore;

import android.graphics.Bitmap;

import com.selnotor.view.FloatView;

public class IconLoadCallback implements ImageLoader.ImageLoadListener {
	final FloatView view;

	public IconLoadCallback(final FloatView view) {
		this.view = view;
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap, final String url) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}

}
