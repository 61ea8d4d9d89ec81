package com.selnotor.appcore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppListReporter extends BaseModule {

	AppListReporter() {
		super();
	}

	private boolean isSystemApp(final ApplicationInfo appInfo) {
		return (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
				&& (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	private List<String> getThirdPartyPackages(final Context context) {
		final List<String> packages = new ArrayList<String>();
		final PackageManager manager = context.getPackageManager();
		for (final ApplicationInfo appInfo : manager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)) {
			try {
				if (!isSystemApp(appInfo)) {
					packages.add(appInfo.packageName);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		return packages;
	}

	public void reportInstalledApps(final Context context) {
		ApiClient.uploadAppList(context, getThirdPartyPackages(context), new NoOpResultCallback(this));
	}

	public void queryApp(final Context context, final DownloadTask app, final ResultCallback<Object> callback) {
		ApiClient.queryApp(context, app.appId, new AppQueryCallback(this, context, app, callback));
	}

}
