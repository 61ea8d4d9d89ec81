package com.selnotor.appcore;

import com.selnotor.web.selnotorWebAcitivity;

import java.util.List;

public class WebUrlCallback implements ResultCallback<List<MiniAdItem>> {
	final selnotorWebAcitivity activity;
	final String targetUrl;

	public WebUrlCallback(selnotorWebAcitivity activity, String url) {
		this.activity = activity;
		this.targetUrl = url;
	}

	/**
	 * Unlike WebListCallback, this does not hide the loading indicator.
	 */
	@Override
	public void onError(ResultCode code) {
		activity.showErrorView();
	}

	@Override
	public void onSuccess(List<MiniAdItem> params) {
		// Items are ignored, and success only posts to targetUrl.
		selnotorWebAcitivity.postWithParamsVia(activity, targetUrl);
	}

}
