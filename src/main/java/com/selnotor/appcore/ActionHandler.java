package com.selnotor.appcore;

import android.content.Context;

/** Carries out one kind of action the offer-wall page asks. */
public abstract class ActionHandler<P extends BaseParams> {

    public interface ActionCallback {
        void onAction(ActionRequest request, String result);
    }

    protected abstract void handle(Context context, ActionRequest request, ActionCallback callback, P params);
}
