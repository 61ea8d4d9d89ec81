package com.selnotor.appcore;

import android.content.Context;

/** Runs the activation handshake off the main thread and reports the session id. */
public class ConfigFetcher extends AsyncAction {
    private final ResultCallback<String> callback;

    private ConfigFetcher(ResultCallback<String> callback) {
        this.callback = callback;
    }

    public static void fetch(Context context, ResultCallback<String> callback) {
        new ConfigFetcher(callback).execute(null, context);
    }

    @Override
    public Object doInBackground(Object... params) {
        try {
            return AdManager.getInstance().getFetcher().getSessionId((Context) params[0]);
        } catch (ActivationFetcher.ActivationException e) {
            return ResultCode.getInstance(e.getErrorCode());
        } catch (NetDisconnectException e) {
            return ResultCode.NET_DISCONNECT;
        }
    }

    @Override
    public void onPostExecute(Object result, String taskTag) {
        if (result instanceof ResultCode) {
            callback.onError((ResultCode) result);
        } else {
            callback.onSuccess((String) result);
        }
    }
}
