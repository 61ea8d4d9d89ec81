package com.selnotor.appcore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/** Cache of the installed packages, kept current by the package receiver. */
public class AppInfoManager {
    private static AppInfoManager instance;
    private Map<String, AppInfo> apps;

    public static synchronized AppInfoManager getInstance() {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        return instance;
    }

    private synchronized Map<String, AppInfo> apps(Context context) {
        if (apps == null) {
            apps = new HashMap<String, AppInfo>();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                put(info);
            }
        }
        return apps;
    }

    private void put(PackageInfo info) {
        AppInfo app = new AppInfo();
        app.packageName = info.packageName;
        app.versionCode = info.getLongVersionCode();
        apps.put(app.packageName, app);
    }

    public synchronized void addApp(Context context, String packageName) {
        try {
            apps(context);
            put(context.getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            apps.remove(packageName);
        }
    }

    public synchronized void removeApp(String packageName) {
        if (apps != null) {
            apps.remove(packageName);
        }
    }

    public AppInfo getApp(Context context, String packageName) {
        return packageName == null ? null : apps(context).get(packageName);
    }

    public boolean isInstalled(Context context, String packageName) {
        return getApp(context, packageName) != null;
    }

    public synchronized void clearCache() {
        apps = null;
    }
}
