/*
 * Stand-in for the ad network's HTTP client. It reaches no server: it decodes the activation
 * request (command 2001, a JSON body with "publickey", "sign" and "body") and answers it from
 * the "activation" entry of the ad catalog (see ApiClient), encoded with ResponseCodec. The
 * entry's "code", if any, is the answer's result code (default 0, success).
 */
package com.selnotor.appcore;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class HttpClient2 {
    private static final HttpClient2 INSTANCE = new HttpClient2();

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    public <T extends ServerResponse> T execute(Context context, String url, ServerRequest request, Class<T> type)
            throws NetDisconnectException, IOException {
        AdManager.getInstance().prepare(context);
        try {
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            request.getEntity().writeTo(sent);
            ResponseCodec.Decoded decoded = ResponseCodec.decode(sent.toByteArray());
            JSONObject body = new JSONObject(new String(decoded.body, StandardCharsets.UTF_8));
            JSONObject activation = ApiClient.catalog().optJSONObject("activation");
            int code = ResultCode.UNKNOWN.code;
            String answer = "{}";
            if (decoded.header.code == 2001 && body.has("sign") && body.has("body") && activation != null) {
                code = activation.optInt("code", 0);
                answer = activation.toString();
            }
            T response = type.getDeclaredConstructor().newInstance();
            response.setBody(ResponseCodec.encode(answer.getBytes(StandardCharsets.UTF_8), (byte) 0, code, null));
            return response;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
