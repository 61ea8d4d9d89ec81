package com.selnotor.appcore;

import com.selnotor.web.selnotorWebAcitivity;

import java.util.List;

public class WebListCallback implements ResultCallback<List<MiniAdItem>> {
	final selnotorWebAcitivity activity;

	public WebListCallback(selnotorWebAcitivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(ResultCode code) {
		activity.hideLoading();
		activity.showErrorView();
	}

	@Override
	public void onSuccess(List<MiniAdItem> items) {
		// The items are unused. Success only makes the list URL the initial URL and posts it.
		selnotorWebAcitivity.setInitialUrl(activity, AdManager.getInstance().getListUrl());
		selnotorWebAcitivity.postInitialUrlVia(activity);
	}
}
