package com.selnotor.appcore;

import android.content.Context;

import com.selnotor.downloadmanager.selnotorDownloadManager;

/** Readies the download records the download manager needs, then shows them. */
public class DownloadRestorer {
    final selnotorDownloadManager activity;
    final Context context;

    public DownloadRestorer(selnotorDownloadManager activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void restore() {
        ActivationManager.getInstance().restoreOnce(context.getApplicationContext());
        selnotorDownloadManager.refreshList(activity);
    }
}
