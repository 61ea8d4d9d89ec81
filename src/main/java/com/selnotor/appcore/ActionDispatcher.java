package com.selnotor.appcore;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

/**
 * The offer-wall page's bridge to the SDK: the page calls {@code dispatch} with
 * {"action": n, "callback": "function", "params": {...}}, and the action runs on the main thread.
 */
public class ActionDispatcher {
    final Activity activity;
    final ActionHandler.ActionCallback callback;

    public ActionDispatcher(Activity activity, ActionHandler.ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void dispatch(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(json);
                    ActionRequest request = new ActionRequest();
                    request.action = jo.getInt("action");
                    request.callback = jo.optString("callback", "");
                    JSONObject params = jo.optJSONObject("params");
                    ActionDispatcher.this.run(request, params != null ? params : new JSONObject());
                } catch (Exception e) {
                    Logger.error(ActionDispatcher.this, "bad action " + json + ": " + e);
                }
            }
        });
    }

    private void run(ActionRequest request, JSONObject params) throws Exception {
        if (request.action == ActionType.DOWNLOAD_MANAGER.act) {
            new DownloadManagerOpener().handle(activity, request, callback, null);
        } else if (request.action == ActionType.DOWNLOAD.act) {
            DownloadTask task = AppInfoResponse.toAppEntry(JsonUtil.fromJson(params, AppInfoResponse.class));
            ActivationManager manager = ActivationManager.getInstance();
            manager.addTaskListener(new ActionInstallListener(this, task, callback, request, params));
            manager.startTask(activity.getApplicationContext(), task);
        } else {
            new SimpleTask().handle(activity, request, callback, null);
        }
    }
}
