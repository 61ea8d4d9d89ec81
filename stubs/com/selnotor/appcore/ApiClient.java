/*
 * Stand-in for the ad network's request layer (its servers are not part of this project).
 * It answers every request from the ad catalog file, a JSON file named by the system
 * property "selnotor.catalog", and answers with no ads when there is no catalog:
 *   "channel":      {"show_wall": bool, "refresh_ad_state": text}
 *   "banners":      [{"banner": image url, "detail_url", "identify": package, "app_key"}]
 *   "mini_banners": [{"icon": image url, "description": title, "detail_url", "identify", "app_key"}]
 *   "apps":         [{"id", "name", "identify", "download_url", "icon", "size", "adv_award", ...}]
 *   "activation":   {"publickey", "show_offers", "web_url", "web_request_params", "sessionid"} or {"code": n}
 * An entry {"error": n} in place of "channel" makes that request fail with result code n.
 */
package com.selnotor.appcore;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiClient {
    public static final String CATALOG_PROPERTY = "selnotor.catalog";

    public static class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        private final int code;

        public ApiException(int code) {
            this.code = code;
        }

        public int getErrorCode() {
            return code;
        }
    }

    private interface Answer {
        Object from(JSONObject catalog) throws Exception;
    }

    /** Runs one request through BaseRequestHandler, answering it from the catalog. */
    private static class CatalogHandler extends BaseRequestHandler {
        private final Answer answer;

        CatalogHandler(Answer answer) {
            this.answer = answer;
        }

        @Override
        protected <T> void doRequest(Context ctx, String url, RequestTask<T> task, HashMap<String, Object> params,
                int method, ResultCallback<T> callback) {
            try {
                task.result = answer.from(catalog());
            } catch (ApiException e) {
                throw e;
            } catch (Exception e) {
                throw new ApiException(ResultCode.UNKNOWN.code);
            }
            task.resultCode = ResultCode.SUCCEED;
            task.needRetry = false;
        }
    }

    static JSONObject catalog() throws Exception {
        String path = System.getProperty(CATALOG_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    private static <T> void request(Context context, ResultCallback<T> callback, Answer answer) {
        new CatalogHandler(answer).execute(null, new RequestTask<T>(context, 0, new HashMap<String, Object>(), callback));
    }

    private static <T> List<T> list(JSONObject catalog, String name, Class<T> type) throws Exception {
        List<T> result = new ArrayList<T>();
        JSONArray items = catalog.optJSONArray(name);
        for (int i = 0; items != null && i < items.length(); i++) {
            result.add(JsonUtil.fromJson(items.getJSONObject(i), type));
        }
        return result;
    }

    private static JSONObject app(JSONObject catalog, int appId) {
        JSONArray apps = catalog.optJSONArray("apps");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            if (apps.optJSONObject(i).optInt("id") == appId) {
                return apps.optJSONObject(i);
            }
        }
        throw new ApiException(ResultCode.UNKNOWN.code);
    }

    private static ChannelInfo channel(JSONObject catalog) throws Exception {
        JSONObject channel = catalog.optJSONObject("channel");
        if (channel != null && channel.has("error")) {
            throw new ApiException(channel.getInt("error"));
        }
        return JsonUtil.fromJson(channel != null ? channel : new JSONObject(), ChannelInfo.class);
    }

    public static void fetchChannel(Context context, int channelId, ResultCallback<ChannelInfo> callback) {
        request(context, callback, new Answer() {
            @Override
            public Object from(JSONObject catalog) throws Exception {
                return channel(catalog);
            }
        });
    }

    public static void fetchConfig(Context context, ResultCallback<ChannelInfo> callback) {
        request(context, callback, new Answer() {
            @Override
            public Object from(JSONObject catalog) throws Exception {
                return channel(catalog);
            }
        });
    }

    public static void uploadAppList(Context context, final List<String> packages, ResultCallback<Object> callback) {
        request(context, callback, new Answer() {
            @Override
            public Object from(JSONObject catalog) throws Exception {
                return packages.size();
            }
        });
    }

    public static void queryApp(Context context, final int appId, ResultCallback<AppInfoResponse> callback) {
        request(context, callback, new Answer() {
            @Override
            public Object from(JSONObject catalog) throws Exception {
                return JsonUtil.fromJson(app(catalog, appId), AppInfoResponse.class);
            }
        });
    }

    public static void fetchBanners(Context context, ResultCallback<List<ActivityItem>> callback) {
        request(context, callback, new Answer() {
            @Override
            public Object from(JSONObject catalog) throws Exception {
                return list(catalog, "banners", ActivityItem.class);
            }
        });
    }

    public static void fetchMiniBanners(Context context, ResultCallback<List<MiniAdItem>> callback) {
        request(context, callback, new Answer() {
            @Override
            public Object from(JSONObject catalog) throws Exception {
                return list(catalog, "mini_banners", MiniAdItem.class);
            }
        });
    }

    /** The points the installed app earns: its "adv_award". */
    public static void activateApp(Context context, final int appId, ResultCallback<Long> callback) {
        request(context, callback, new Answer() {
            @Override
            public Object from(JSONObject catalog) throws Exception {
                return app(catalog, appId).optLong("adv_award");
            }
        });
    }
}
