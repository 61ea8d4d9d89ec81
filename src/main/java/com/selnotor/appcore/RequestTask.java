package com.selnotor.appcore;

import android.content.Context;

import java.util.HashMap;

/** One request to the ad network and its outcome, run by a BaseRequestHandler. */
public class RequestTask<T> {
    public final Context context;
    public final int method;
    public final HashMap<String, Object> params;
    public final ResultCallback<T> callback;
    public boolean needRetry;
    public ResultCode resultCode = ResultCode.UNKNOWN;
    public Object result;

    public RequestTask(Context context, int method, HashMap<String, Object> params, ResultCallback<T> callback) {
        this.context = context;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }
}
