package com.selnotor.appcore;

import android.graphics.Bitmap;

/** Gives the app icons already loaded by the ImageLoader, without waiting. */
public class IconLoader {
    private static IconLoader instance;

    public static synchronized IconLoader getInstance() {
        if (instance == null) {
            instance = new IconLoader();
        }
        return instance;
    }

    public Bitmap loadBitmap(String url, boolean sample) {
        ImageCache cache = ImageLoader.getInstance().getCache();
        Bitmap bitmap = cache.get(url);
        if (bitmap == null && url != null) {
            byte[] data = cache.getBytes(url);
            bitmap = data == null ? null : BitmapDecoder.decodeSampledBitmap(data, sample, -1, 512 * 512);
        }
        return bitmap;
    }
}
