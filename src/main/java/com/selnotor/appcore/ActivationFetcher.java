package com.selnotor.appcore;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationFetcher extends BaseFetcher {

    public static class ActivationInfo {
        @JsonField(name = "publickey")
        public String publicKey;
        @JsonField(name = "show_offers")
        public int showOffers;
        @JsonField(name = "web_url")
        public String webUrl;
        @JsonField(name = "web_request_params")
        public String webRequestParams;
        @JsonField(name = "sessionid")
        public String sessionId;
    }

    public static class ActivationException extends Exception {
        private static final long serialVersionUID = 1L;
        private int mCode;

        public ActivationException(int code) {
            mCode = code;
        }

        public int getErrorCode() {
            return mCode;
        }
    }

    private String sessionId;

    ActivationFetcher() {
    }

    // /////////////////////////////////////////////////////////////////////
    // ––––––––––– INTERNAL OPERATIONS BELOW –––––––––––––
    // /////////////////////////////////////////////////////////////////////

    private String encodeBody(Context context, RequestParams data, byte[] pk) {
        String str = null;
        try {
            byte[] content = JsonUtil.toJson(data).getBytes("utf-8");
            byte[] ciphertext = CryptoUtil.encrypt(content, pk);
            str = Base64Util.encode(ciphertext);

            // decrypt once again to verify the encoded body
            new String(CryptoUtil.decrypt(Base64Util.decode(str), pk));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private ActivationInfo fetchActivation(Context context) throws NetDisconnectException,
            ActivationException {
        ActivationInfo info = null;
        byte[] body = buildRequest(context);
        byte[] request = ResponseCodec.encode(body, Byte.parseByte("0"), 2001, null);

        if (request != null) {
            ServerRequest req = new ServerRequest();
            req.setEntity(new ByteArrayEntity(request));
            try {
                ServerResponse resp = HttpClient2.getInstance().execute(context,
                        "http://server.example/index.php/server2", req, ServerResponse.class);
                ResponseCodec.Decoded decoded = ResponseCodec.decode(resp.getBody());
                switch (decoded.header.code) {
                case 0:
                case 1001:
                    try {
                        String resultStr = new String(decoded.body, "utf-8");
                        info = JsonUtil.fromJson(resultStr, ActivationInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        info = null;
                    }
                    break;
                case 1002:
                    ProviderConfig config = AdManager.getConfig();
                    config.clearDesKey(context);
                    info = null;
                    break;
                case 1003:
                    ProviderConfig config2 = AdManager.getConfig();
                    config2.clearDesKey(context);
                    info = null;
                    break;
                case 1004:
                    throw new ActivationException(ResultCode.APP_NOT_AUTHORIZED.code);
                case 3:
                case 4:
                case 8:
                case 9:
                    throw new ActivationException(ResultCode.SDK_DEPRECATED.code);
                default:
                    throw new ActivationException(ResultCode.UNKNOWN.code);
                }
            } catch (DecodeException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    private byte[] buildRequest(Context context) {
        byte[] result = null;
        try {
            ProviderConfig config = AdManager.getConfig();
            JSONObject json = new JSONObject();
            String publickey = config.getPublicKey(context);
            json.put("publickey", publickey);
            String signsrc = config.getDesKey(context);
            byte[] signBytes = signsrc.getBytes();
            byte[] sign = RsaEncryptor.encrypt(context, signBytes, publickey);
            String signBase64 = Base64Util.encode(sign);
            json.put("sign", signBase64);
            RequestParams data = config.getRequestConfig(context);
            String bodyStr = encodeBody(context, data, signBytes);
            json.put("body", bodyStr);
            String jsonStr = json.toString();
            result = jsonStr.getBytes("utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // /////////////////////////////////////////////////////////////////////
    // ––––––––––– PUBLICK METHODS BELOW –––––––––––––
    // /////////////////////////////////////////////////////////////////////

    /**
     * to activate sdk, ie getting a real sessionid from server.
     * 
     * @param context
     * @return sessionid
     * @throws NetDisconnectException
     */
    public synchronized String getSessionId(Context context) throws ActivationException,
            NetDisconnectException {
        ProviderConfig config = AdManager.getConfig();
        int appId = config.getProviderId(context);
        String appSecret = config.getProviderKey(context);

        if (appId == 0) {
            throw new ActivationException(ResultCode.UNINIT_APPKEY.code);
        }

        if (TextUtils.isEmpty(appSecret)) {
            throw new ActivationException(ResultCode.UNINIT_APPSECRETE.code);
        }

        if (sessionId == null) {
            String sessionid = null;
            for (int i = 0; i < 3; i++) {
                ActivationInfo info = fetchActivation(context);
                if (info != null) {
                    config.updateExtras(context, info.publicKey, info.showOffers, info.webUrl,
                            info.webRequestParams, info.sessionId);
                    if (!TextUtils.isEmpty(info.sessionId)) {
                        sessionid = info.sessionId;
                        break;
                    }
                }
            }
            if (sessionid != null) {
                sessionId = sessionid;
            } else {
                throw new ActivationException(ResultCode.UNKNOWN.code);
            }
        }
        return sessionId;
    }

    public synchronized void clearSession(String sessionid) {
        if (TextUtils.equals(sessionId, sessionid)) {
            sessionId = null;
        }
    }
}
