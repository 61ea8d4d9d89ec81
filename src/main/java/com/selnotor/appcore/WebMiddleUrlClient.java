package com.selnotor.appcore;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnotor.web.selnotorWebAcitivity;

public class WebMiddleUrlClient extends  WebViewClient {
	final selnotorWebAcitivity activity;

	public WebMiddleUrlClient(selnotorWebAcitivity activity) {
		super();
		this.activity= activity;
	}
	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		if (url.startsWith("http://middle/?params=")) {
			selnotorWebAcitivity.loadDecodedUrl(activity, view, url);
		} else if (url.startsWith("http://middle2/?params=")) {
			selnotorWebAcitivity.forwardMiddleTwoUrl(activity, view, url);
		}
		super.onPageStarted(view, url, favicon);
	}
}
