package com.selnotor.appcore;

import android.graphics.Bitmap;

class BitmapLruCache extends android.util.LruCache<String, Bitmap> {
	final ImageCache owner;

	BitmapLruCache(final ImageCache owner, final int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(final String key, final Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}

}
