package com.selnotor.appcore;

import android.content.Context;

class ChannelFetchCallback implements ResultCallback<ChannelInfo> {
    final ProviderConfig config;
    final Context context;

    ChannelFetchCallback(ProviderConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    @Override
    public void onSuccess(ChannelInfo info) {
        config.channelInfo = info;
        config.saveRefreshAdState(context);
    }

    @Override
    public void onError(ResultCode code) {
        Logger.error(this, "channel: " + code);
    }
}
