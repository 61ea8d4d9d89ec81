package com.selnotor.appcore;

import android.app.Notification;
import android.content.Context;

/** Told by the DownloadEngine what happens to its downloads. */
public interface DownloadEventListener {
    void onInfo(Context context, String downloadUrl, String fileName);

    void onInit();

    void onStarted(String downloadUrl);

    void onPrepared(Context context, String downloadUrl);

    void onProgress(Context context, String downloadUrl, String fileName, float percent, long completedCount,
            long appSize, float speed, long remainTime);

    void onCompleted(Context context, String downloadUrl, String filePath);

    void onCompletedWithName(Context context, String downloadUrl, String fileName, String filePath);

    void onError(Context context, String downloadUrl, int code, String fileName);

    void onExtra(Context context, String downloadUrl, String fileName);

    void onPaused(Context context, String downloadUrl, long errorCode, String fileName);

    void onNotify(Context context, String downloadUrl, Notification notification);

    void onNotifyWithName(Context context, String downloadUrl, String fileName, Notification notification);

    void onResumed(Context context, String downloadUrl, String filePath);

    void onWaiting(String downloadUrl, boolean isWifi);

    void onRetry(Context context, String downloadUrl, int reason);
}
