package com.selnotor.appcore;

import com.selnotor.listener.ChannelListener;

class ChannelListenerCallback implements ResultCallback<ChannelInfo> {
    final ProviderConfig config;
    final ChannelListener listener;

    ChannelListenerCallback(ProviderConfig config, ChannelListener listener) {
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ChannelInfo info) {
        config.channelInfo = info;
        listener.onSuccess(info.showWall);
    }

    @Override
    public void onError(ResultCode code) {
        listener.onError(code.code, code.msg);
    }
}
