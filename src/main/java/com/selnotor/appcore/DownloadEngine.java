package com.selnotor.appcore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads URLs to files in the download directory on worker threads, and tells its
 * listener, on the main thread, of the start, progress, completion, errors and pauses.
 */
public class DownloadEngine {
    /** Error codes: no storage space, network failure. */
    public static final int ERROR_STORAGE = 4, ERROR_NETWORK = 6;
    private static final int RUNNING = 0, PAUSED = 1, CANCELED = 2;

    private static DownloadEngine instance;
    private ExecutorService workers = Executors.newFixedThreadPool(1);
    private final Map<String, int[]> jobs = new ConcurrentHashMap<String, int[]>();
    private DownloadEventListener listener;

    public static synchronized DownloadEngine getInstance() {
        if (instance == null) {
            instance = new DownloadEngine();
        }
        return instance;
    }

    public void setConcurrency(int count) {
        workers.shutdown();
        workers = Executors.newFixedThreadPool(count);
    }

    public void setListener(DownloadEventListener listener) {
        this.listener = listener;
    }

    public void removeListener(DownloadEventListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    private void post(final Runnable event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    event.run();
                }
            }
        });
    }

    /** Starts a download, or lets a paused one that has not yet stopped carry on. */
    public void startTask(final Context context, final String url, final String fileName, boolean wifiOnly) {
        final int[] flag = {RUNNING};
        synchronized (jobs) {
            int[] running = jobs.get(url);
            if (running != null) {
                running[0] = RUNNING;
                return;
            }
            jobs.put(url, flag);
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                download(context, url, fileName, flag);
            }
        });
    }

    /** Whether the download was paused or canceled; if so it is no longer running. */
    private boolean stopped(String url, int[] flag) {
        synchronized (jobs) {
            if (flag[0] == RUNNING) {
                return false;
            }
            jobs.remove(url);
            return true;
        }
    }

    private void download(final Context context, final String url, final String fileName, int[] flag) {
        final File file = new File(PathUtil.getDownloadDir(context), fileName);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStarted(url);
            }
        });
        long done = 0, total = 0, start = System.currentTimeMillis();
        try {
            URLConnection connection = new URL(url).openConnection();
            total = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                        done += n;
                        float seconds = Math.max(1, System.currentTimeMillis() - start) / 1000f;
                        final long count = done, size = total;
                        final float speed = done / seconds, percent = size > 0 ? count * 100f / size : 0;
                        final long remain = speed > 0 && size > count ? (long) ((size - count) / speed) : 0;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(context, url, fileName, percent, count, size, speed, remain);
                            }
                        });
                        if (stopped(url, flag)) {
                            if (flag[0] == PAUSED) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onPaused(context, url, 0, fileName);
                                    }
                                });
                            } else {
                                file.delete();
                            }
                            return;
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            final int code = file.getParentFile().getUsableSpace() < Math.max(total - done, 1) ? ERROR_STORAGE
                    : ERROR_NETWORK;
            jobs.remove(url);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(context, url, code, fileName);
                }
            });
            return;
        }
        jobs.remove(url);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCompletedWithName(context, url, fileName, file.getAbsolutePath());
            }
        });
    }

    public void pauseTasks(Context context, String[] urls) {
        for (String url : urls) {
            int[] flag = jobs.get(url);
            if (flag != null) {
                flag[0] = PAUSED;
            }
        }
    }

    public void cancelTask(Context context, String url) {
        int[] flag = jobs.get(url);
        if (flag != null) {
            flag[0] = CANCELED;
        }
    }

    public void deleteFile(Context context, String filePath) {
        new File(filePath).delete();
    }

    public void clearDirectory(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
