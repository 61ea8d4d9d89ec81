package com.selnotor.appcore;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnotor.web.selnotorWebAcitivity;

public class WebPageClient extends WebViewClient {

	final selnotorWebAcitivity activity;

	public WebPageClient(selnotorWebAcitivity activity) {
		super();
		this.activity = activity;
	}

	public void onLoadResource(final WebView view, final String url) {
		super.onLoadResource(view, url);
	}

	public void onPageFinished(final WebView view, final String url) {
		if (selnotorWebAcitivity.getWebView(activity).getVisibility() != View.VISIBLE && !selnotorWebAcitivity.checkParamsUrl(activity, url)) 
			selnotorWebAcitivity.getWebView(activity).setVisibility(View.VISIBLE);
		
		 super.onPageFinished(view, url);
	}
	
	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		selnotorWebAcitivity.setLoadedUrl(activity, url);
		if (TextUtils.equals(url, AdManager.getInstance().getListUrl()))
			view.setVisibility(View.INVISIBLE);
		
		selnotorWebAcitivity.getStatusChecker(activity).check(null, new Object[] { url });
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(final WebView view, final int errorCode, final String description,
			final String failingUrl) {
		activity.showErrorView();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		selnotorWebAcitivity.getWebView(activity).loadUrl(url);
		return true;
	}
}
