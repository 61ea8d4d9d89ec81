package com.selnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.selnotor.appcore.ActionDispatcher;
import com.selnotor.appcore.ActivationManager;
import com.selnotor.appcore.DownloadTask;
import com.selnotor.appcore.ObjectStore;
import com.selnotor.appcore.PathUtil;
import com.selnotor.appcore.PrefsStore;
import com.selnotor.downloadmanager.selnotorDownloadManager;
import com.selnotor.view.FloatView;
import com.selnotor.web.selnotorWebAcitivity;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends SdkTestBase {
    static final String PARAMS = "?a=1&sessionid=s1";

    @Test
    public void floatViewShowsHidesMovesAndOpensTheOfferWall() throws Exception {
        Activity activity = initialized(5);
        FloatView view = FloatView.getInstance(app);
        selnotorPlatform.showFloatView(activity);
        assertEquals(View.VISIBLE, view.getVisibility());
        selnotorPlatform.setFloatViewPosition(activity, 10000, 40);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, lp.x);
        assertEquals(40, lp.y);
        view.performClick();
        assertEquals(selnotorWebAcitivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        selnotorPlatform.hideFloatView(activity);
        assertEquals(View.GONE, view.getVisibility());
        selnotorPlatform.destory(activity);
    }

    @Test
    public void floatViewDetachedWhileEnabledCanBeDisabledAndShowsAgainOnceReattached() throws Exception {
        initialized(7);
        FloatView view = FloatView.getInstance(app);
        view.detachFromWindow();
        view.setEnable(false);
        view.attachToWindow();
        view.setEnable(true);
        waitFor("float view shown", () -> view.getVisibility() == View.VISIBLE);
    }

    private selnotorWebAcitivity openWall(Intent intent) throws Exception {
        serve(catalog());
        Activity activity = initialized(6);
        waitFor("offer-wall address", () -> WALL.equals(PrefsStore.getString(app, "dianjin_url", "")));
        return Robolectric.buildActivity(selnotorWebAcitivity.class, intent).setup().get();
    }

    @Test
    public void offerWallLoadsTheServedAddressAndRunsPageActions() throws Exception {
        selnotorWebAcitivity wall = openWall(new Intent(app, selnotorWebAcitivity.class));
        ShadowWebView web = shadowOf(selnotorWebAcitivity.getWebView(wall));
        waitFor("list page", () -> (WALL + PARAMS).equals(web.getLastLoadedUrl()));

        WebView child = new WebView(wall);
        selnotorWebAcitivity.getMiddleUrlClient(wall).onPageStarted(child,
                "http://middle/?params=" + Uri.encode("http://localhost/a?x=1"), null);
        assertEquals("http://localhost/a?x=1", web.getLastLoadedUrl());
        selnotorWebAcitivity.getMiddleUrlClient(wall).onPageStarted(child,
                "http://middle2/?params=" + Uri.encode("http://localhost/b"), null);
        assertEquals("http://localhost/b" + PARAMS, web.getLastLoadedUrl());

        ActionDispatcher bridge = (ActionDispatcher) web.getJavascriptInterface("dianjin_web_sdk");
        bridge.dispatch("{\"action\":1,\"callback\":\"listShown\"}");
        waitFor("show-list callback", () -> "javascript:listShown".equals(web.getLastLoadedUrl()));
        bridge.dispatch("{\"action\":2}");
        waitFor("refreshed list", () -> (WALL + PARAMS).equals(web.getLastLoadedUrl()));
        bridge.dispatch("{\"action\":5}");
        waitFor("download manager", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && selnotorDownloadManager.class.getName().equals(next.getComponent().getClassName());
        });
        bridge.dispatch("{\"action\":6,\"params\":{\"id\":9,\"identify\":\"com.example.offer\",\"download_url\":\"file:///none.apk\",\"size\":10}}");
        waitFor("status callback", () -> "javascript:dianjin_status('{\"id\":9,\"status\":0}')"
                .equals(web.getLastLoadedUrl()));
        bridge.dispatch("{\"action\":3}");
        waitFor("back", wall::isFinishing);
    }

    @Test
    public void installedOfferReachesThePageCallbackAsItWasSent() throws Exception {
        DownloadTask offer = new DownloadTask();
        offer.appId = 9;
        offer.packageName = "com.example.offer";
        offer.filePath = tmp.newFile("offer.apk").getPath();
        ObjectStore.save(PathUtil.getDataDir(app) + "history", new ArrayList<DownloadTask>(Arrays.asList(offer)));
        selnotorWebAcitivity wall = openWall(new Intent(app, selnotorWebAcitivity.class));
        ShadowWebView web = shadowOf(selnotorWebAcitivity.getWebView(wall));
        waitFor("list page", () -> (WALL + PARAMS).equals(web.getLastLoadedUrl()));

        String params = "{\"id\":9,\"name\":\"Tom's \\\"Tiles\\\"\",\"identify\":\"com.example.offer\",\"size\":10}";
        ActionDispatcher bridge = (ActionDispatcher) web.getJavascriptInterface("dianjin_web_sdk");
        bridge.dispatch("{\"action\":6,\"callback\":\"installed\",\"params\":" + params + "}");
        ActivationManager.getInstance().onInstalled(app, "com.example.offer");
        String call = web.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:installed(") && call.endsWith(")"));
        assertEquals(params, new JSONTokener(call.substring("javascript:installed(".length(), call.length() - 1)).nextValue());
    }

    @Test
    public void offerWallOpensTheUrlExtra() throws Exception {
        Intent intent = new Intent(app, selnotorWebAcitivity.class).putExtra("url", "http://localhost/detail/3");
        selnotorWebAcitivity wall = openWall(intent);
        ShadowWebView web = shadowOf(selnotorWebAcitivity.getWebView(wall));
        waitFor("detail page", () -> ("http://localhost/detail/3" + PARAMS).equals(web.getLastLoadedUrl()));
    }
}
