package com.selnotor.appcore;

import android.content.Context;

import com.selnotor.listener.ChannelListener;

import java.util.List;

/** The hub of the SDK: its configuration, the ad network's answers and the activation. */
public class AdManager {
    private static AdManager instance;
    private final ProviderConfig config = new ProviderConfig();
    private final AppListReporter reporter = new AppListReporter();
    private final ActivationFetcher fetcher = new ActivationFetcher();
    private Context context;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static ProviderConfig getConfig() {
        return getInstance().config;
    }

    public static AppListReporter getAppListReporter() {
        return getInstance().reporter;
    }

    ActivationFetcher getFetcher() {
        return fetcher;
    }

    public void init(Context context, int appId, String appKey, int version) {
        this.context = context;
        config.init(context, appId, appKey, version);
    }

    public void prepare(Context context) throws NetDisconnectException {
        if (!NetworkUtil.isConnected(context)) {
            throw new NetDisconnectException();
        }
    }

    public String getUrl(Context context) {
        return "http://server.example/index.php/server2";
    }

    /** The offer wall's address, as the activation handshake answered it. */
    public String getListUrl() {
        return context == null ? "" : PrefsStore.getString(context, "dianjin_url", "");
    }

    /** The offer-wall page's function that takes an app's new status. */
    public String getStatusCallbackName(Context context) {
        return "dianjin_status";
    }

    /** The asset directory of the SDK's images. */
    public String getResourceDir() {
        return "";
    }

    public void checkChannel(Context context, ChannelListener listener) {
        config.loadChannel(context, listener);
    }

    public void loadBanners(Context context, ResultCallback<List<ActivityItem>> callback) {
        ApiClient.fetchBanners(context, callback);
    }

    public void loadMiniBanners(Context context, ResultCallback<List<MiniAdItem>> callback) {
        ApiClient.fetchMiniBanners(context, callback);
    }

    /** Reports an installed app to the ad network, which answers the points it earned. */
    public void activate(Context context, DownloadTask task, ResultCallback<Long> callback) {
        ApiClient.activateApp(context, task.appId, callback);
    }
}
