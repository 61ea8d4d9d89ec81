package com.selnotor.appcore;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Loaded images, kept in memory and as files in the image directory. */
public class ImageCache {
    private final BitmapLruCache memory;
    private File dir;

    public ImageCache(int maxBytes) {
        memory = new BitmapLruCache(this, maxBytes);
    }

    public void setDirectory(File dir) {
        dir.mkdirs();
        this.dir = dir;
    }

    private File fileOf(String url) {
        return dir == null ? null : new File(dir, HashUtil.hash(url.getBytes()));
    }

    public Bitmap get(String url) {
        return url == null ? null : memory.get(url);
    }

    public byte[] getBytes(String url) {
        File file = fileOf(url);
        try {
            return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void put(String url, byte[] data, Bitmap bitmap) {
        memory.put(url, bitmap);
        File file = fileOf(url);
        if (file != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(data);
            } catch (Exception e) {
                Logger.error(this, "cache " + url + ": " + e);
                file.delete();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
}
