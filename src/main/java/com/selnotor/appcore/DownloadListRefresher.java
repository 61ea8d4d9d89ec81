package com.selnotor.appcore;

import com.selnotor.downloadmanager.selnotorDownloadManager;

/** Redraws the download list when a task changes. */
public class DownloadListRefresher implements ActivationManager.TaskChangeListener {
    final selnotorDownloadManager activity;

    public DownloadListRefresher(selnotorDownloadManager activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selnotorDownloadManager.getAdapter(activity).notifyDataSetChanged();
            }
        });
    }
}
