package com.selnotor.appcore;

import android.text.TextUtils;
import android.view.View;

import com.selnotor.web.selnotorWebAcitivity;

import org.json.JSONObject;

public class WebActionCallback implements ActionHandler.ActionCallback {
	final selnotorWebAcitivity activity;

	public WebActionCallback(selnotorWebAcitivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAction(final ActionRequest request, final String result) {

		// Nothing happens once the activity is destroyed.
		if (!selnotorWebAcitivity.isDestroyed(activity)) {
			String url = "javascript:" + request.callback;
			if (!TextUtils.isEmpty(request.callback)) {// js 回调
				if (!TextUtils.isEmpty(result)) {
					// quote escapes the result into a JS string literal. With an empty result the
					// URL holds only the callback name and makes no call.
					url += "(" + JSONObject.quote(result) + ")";// 调用
				}
				if (request.action == ActionType.SHOW_LIST.act && TextUtils.equals(selnotorWebAcitivity.getWebView(activity).getUrl(),AdManager.getInstance().getListUrl())) {
					selnotorWebAcitivity.getWebView(activity).setVisibility(View.VISIBLE);
				}

				// Loads only when the page is not blank, is not a params URL, and the callback is
				// a plain dotted name, so no other script text runs.
				if (!TextUtils.isEmpty(selnotorWebAcitivity.getWebView(activity).getUrl())
						&& !selnotorWebAcitivity.checkParamsUrl(activity, selnotorWebAcitivity.getWebView(activity).getUrl())
						&& request.callback.matches("[\\w$.]+"))
					selnotorWebAcitivity.getWebView(activity).loadUrl(url);// 加载网页
			} else {// builtin 回调
				if (request.action == ActionType.REFRESH.act) {
					selnotorWebAcitivity.loadVia(activity);
				} else if (request.action == ActionType.BACK.act) {// 选择返回，退出
					activity.finish();
				}

				// Checked separately from the REFRESH and BACK chain.
				if (request.action == ActionType.REFRESH_DETAIL.act) {
					selnotorWebAcitivity.postWithParamsVia(activity, selnotorWebAcitivity.getLoadedUrl(activity));
				}
			}
		}
	}
}
