package com.selnotor.appcore;

/** Keeps the offer-wall address the activation handshake answered. */
class ConfigFetchCallback implements ResultCallback<String> {
    final ProviderConfig config;

    ConfigFetchCallback(ProviderConfig config) {
        this.config = config;
    }

    @Override
    public void onSuccess(String sessionId) {
        PrefsStore.putString(config.appContext, "dianjin_url", config.getExtraTag());
    }

    @Override
    public void onError(ResultCode code) {
        Logger.error(this, "activation failed: " + code);
    }
}
