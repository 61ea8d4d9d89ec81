package com.selnotor.appcore;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selnotor.web.selnotorWebAcitivity;

public class WebChromeClientImpl extends WebChromeClient {
	final selnotorWebAcitivity activity;

	public WebChromeClientImpl(selnotorWebAcitivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Each new window gets a fresh child WebView. Sending the transport message and returning true
	 * hands that view to the page.
	 */
	@Override
	public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture,
			final Message resultMsg) {
		// 创建新视图
		final WebView targetView = new WebView(activity);
		selnotorWebAcitivity.setChildWebView(activity, targetView);

		targetView.setWebViewClient(selnotorWebAcitivity.getMiddleUrlClient(activity));
		// 重新关联资源
		final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(targetView);
		resultMsg.sendToTarget();
		return true;
	}

	public void onProgressChanged(final WebView view, final int newProgress) {
		// Every progress value below 100 shows the loading indicator.
		if (newProgress != 100)
			activity.showLoading();
		else
			activity.hideLoading();
		super.onProgressChanged(view, newProgress);
	}
}
