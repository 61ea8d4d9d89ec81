package com.selnotor.appcore;

import android.content.Context;

class AppQueryCallback implements ResultCallback<AppInfoResponse> {
    final AppListReporter reporter;
    final Context context;
    final DownloadTask app;
    final ResultCallback<Object> callback;

    AppQueryCallback(AppListReporter reporter, Context context, DownloadTask app, ResultCallback<Object> callback) {
        this.reporter = reporter;
        this.context = context;
        this.app = app;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AppInfoResponse response) {
        callback.onSuccess(AppInfoResponse.toAppEntry(response));
    }

    @Override
    public void onError(ResultCode code) {
        callback.onError(code);
    }
}
