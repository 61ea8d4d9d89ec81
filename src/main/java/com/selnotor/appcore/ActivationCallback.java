package com.selnotor.appcore;

import android.content.Context;

/** Hands the points an installed app earned to the app's install-reward listener. */
class ActivationCallback implements ResultCallback<Long> {
    final ActivationManager manager;
    final DownloadTask task;
    final Context context;

    ActivationCallback(ActivationManager manager, DownloadTask task, Context context) {
        this.manager = manager;
        this.task = task;
        this.context = context;
    }

    @Override
    public void onSuccess(Long points) {
        if (manager.activeListener != null) {
            manager.activeListener.onSuccess(points);
        }
    }

    @Override
    public void onError(ResultCode code) {
        if (manager.activeListener != null) {
            manager.activeListener.onError(code.code, code.msg);
        }
    }
}
