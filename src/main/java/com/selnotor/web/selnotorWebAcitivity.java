package com.selnotor.web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnotor.appcore.ActionDispatcher;
import com.selnotor.appcore.ActivationManager;
import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.AppContext;
import com.selnotor.appcore.DownloadStatusListener;
import com.selnotor.appcore.ProviderConfig;
import com.selnotor.appcore.VersionStatusChecker;
import com.selnotor.appcore.WebActionCallback;
import com.selnotor.appcore.WebChromeClientImpl;
import com.selnotor.appcore.WebListCallback;
import com.selnotor.appcore.WebMiddleUrlClient;
import com.selnotor.appcore.WebPageClient;
import com.selnotor.appcore.WebUrlCallback;

/**
 * The offer wall: shows the served offer-wall address, or the page of the {@code url} extra,
 * with the session's parameters, and lets the page reach the SDK through its script bridge.
 */
public class selnotorWebAcitivity extends BaseActivity {
    private WebView webView;
    private WebView childWebView;
    private WebViewClient middleUrlClient;
    private VersionStatusChecker statusChecker;
    private DownloadStatusListener statusListener;
    private String initialUrl;
    private String loadedUrl;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));
        String bridge = AppContext.getBridgeName();
        webView.addJavascriptInterface(new ActionDispatcher(this, new WebActionCallback(this)),
                bridge != null ? bridge : "dianjin_web_sdk");
        middleUrlClient = new WebMiddleUrlClient(this);
        statusChecker = new VersionStatusChecker(this);
        statusListener = new DownloadStatusListener(this);
        ActivationManager.getInstance().addTaskListener(statusListener);
        setContent(webView);
        load();
    }

    private void load() {
        showLoading();
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            AdManager.getInstance().loadMiniBanners(this, new WebListCallback(this));
        } else {
            AdManager.getInstance().loadMiniBanners(this, new WebUrlCallback(this, url));
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        load();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        ActivationManager.getInstance().removeTaskListener(statusListener);
        webView.destroy();
        super.onDestroy();
    }

    /** Loads the page with the session's parameters added to its address. */
    private void postWithParams(String url) {
        if (TextUtils.isEmpty(url)) {
            hideLoading();
            showErrorView();
            return;
        }
        ProviderConfig config = AdManager.getConfig();
        String params = TextUtils.isEmpty(config.getExtraA()) ? "" : config.getExtraA() + "&";
        params += "sessionid=" + Uri.encode(config.getExtraB() == null ? "" : config.getExtraB());
        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + params);
    }

    private static String decodeParams(String url) {
        return Uri.decode(url.substring(url.indexOf("params=") + "params=".length()));
    }

    public static void loadDecodedUrl(selnotorWebAcitivity activity, WebView view, String url) {
        view.stopLoading();
        activity.webView.loadUrl(decodeParams(url));
    }

    public static void forwardMiddleTwoUrl(selnotorWebAcitivity activity, WebView view, String url) {
        view.stopLoading();
        activity.postWithParams(decodeParams(url));
    }

    public static void setInitialUrl(selnotorWebAcitivity activity, String url) {
        activity.initialUrl = url;
    }

    public static void postInitialUrlVia(selnotorWebAcitivity activity) {
        activity.postWithParams(activity.initialUrl);
    }

    public static void postWithParamsVia(selnotorWebAcitivity activity, String url) {
        activity.postWithParams(url);
    }

    public static void loadVia(selnotorWebAcitivity activity) {
        activity.load();
    }

    /** Whether the address is a middle address that only forwards to another page. */
    public static boolean checkParamsUrl(selnotorWebAcitivity activity, String url) {
        return url != null && url.contains("?params=");
    }

    public static WebView getWebView(selnotorWebAcitivity activity) {
        return activity.webView;
    }

    public static WebViewClient getMiddleUrlClient(selnotorWebAcitivity activity) {
        return activity.middleUrlClient;
    }

    public static void setChildWebView(selnotorWebAcitivity activity, WebView view) {
        activity.childWebView = view;
    }

    public static boolean isDestroyed(selnotorWebAcitivity activity) {
        return activity.destroyed;
    }

    public static String getLoadedUrl(selnotorWebAcitivity activity) {
        return activity.loadedUrl;
    }

    public static void setLoadedUrl(selnotorWebAcitivity activity, String url) {
        activity.loadedUrl = url;
    }

    public static VersionStatusChecker getStatusChecker(selnotorWebAcitivity activity) {
        return activity.statusChecker;
    }
}
