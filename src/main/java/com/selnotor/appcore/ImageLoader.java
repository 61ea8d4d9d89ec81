package com.selnotor.appcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images by URL on a worker thread, through the ImageCache, and hands them over on the main thread. */
public class ImageLoader {

    public interface ImageLoadListener {
        void onBitmapLoaded(Bitmap bitmap, String url);
    }

    private static ImageLoader instance;
    private final ImageCache cache = new ImageCache(4 * 1024 * 1024);
    private final ExecutorService workers = Executors.newFixedThreadPool(2);

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void init(Context context, String dir) {
        cache.setDirectory(new File(context.getCacheDir(), dir));
    }

    ImageCache getCache() {
        return cache;
    }

    private Bitmap fetch(String url, boolean sample) throws Exception {
        byte[] data = cache.getBytes(url);
        if (data == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = new URL(url).openStream();
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            data = out.toByteArray();
        }
        Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(data, sample, -1, 512 * 512);
        if (bitmap != null) {
            cache.put(url, data, bitmap);
        }
        return bitmap;
    }

    /** Loads the image; the listener, if any, gets it (or null) on the main thread. */
    public void load(final String url, final boolean sample, final ImageLoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Bitmap cached = cache.get(url);
        if (cached != null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapLoaded(cached, url);
                    }
                });
            }
            return;
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = fetch(url, sample);
                } catch (Exception e) {
                    Logger.error(ImageLoader.this, url + ": " + e);
                }
                final Bitmap result = bitmap;
                if (listener != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBitmapLoaded(result, url);
                        }
                    });
                }
            }
        });
    }

    /** Shows the image in the view once loaded, unless the view was given another URL meanwhile. */
    public void displayImage(final String url, final ImageView view) {
        view.setTag(url);
        load(url, true, new ImageLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String loadedUrl) {
                if (bitmap != null && TextUtils.equals(loadedUrl, (String) view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }
}
