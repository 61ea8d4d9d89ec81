package com.selnotor.appcore;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Work done on a worker thread whose result is handed back on the main thread. */
public abstract class AsyncAction {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public abstract Object doInBackground(Object... params);

    public abstract void onPostExecute(Object result, String taskTag);

    public void execute(final String taskTag, final Object... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground(params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result, taskTag);
                    }
                });
            }
        });
    }
}
