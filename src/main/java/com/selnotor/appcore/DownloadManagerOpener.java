package com.selnotor.appcore;

import android.content.Context;
import android.content.Intent;

import com.selnotor.downloadmanager.selnotorDownloadManager;

public class DownloadManagerOpener extends ActionHandler<BaseParams> {

	public DownloadManagerOpener() {
		super();
	}

	@Override
	protected void handle(final Context context, final ActionRequest request, final ActionHandler.ActionCallback callback,
			final BaseParams params) {
		if (context != null) {
			final Intent intent = new Intent(context, selnotorDownloadManager.class);
			context.startActivity(intent);
		}

	}

}
