package com.selnotor.appcore;

import android.content.Context;

import com.selnotor.web.selnotorWebAcitivity;

/** The status of an offered app as the offer-wall page shows it. */
public class VersionStatusChecker {
    public static final int NOT_INSTALLED = 0, INSTALLED = 1, UPDATABLE = 2;

    private final DownloadStatusListener listener;

    public VersionStatusChecker(selnotorWebAcitivity activity) {
        this.listener = new DownloadStatusListener(activity);
    }

    public static int getStatus(Context context, String packageName, String serverVersion, int isOpen) {
        AppInfo app = AppInfoManager.getInstance().getApp(context, packageName);
        if (app == null) {
            return NOT_INSTALLED;
        }
        try {
            if (Long.parseLong(serverVersion) > app.versionCode) {
                return UPDATABLE;
            }
        } catch (NumberFormatException e) {
            // no server version to compare with
        }
        return INSTALLED;
    }

    /** As a page starts, hands it the status of the finished downloads. */
    public void check(Object tag, Object[] args) {
        for (DownloadTask task : ActivationManager.getInstance().getHistoryTasks().toArray(new DownloadTask[0])) {
            listener.onTaskChanged(task);
        }
    }
}
