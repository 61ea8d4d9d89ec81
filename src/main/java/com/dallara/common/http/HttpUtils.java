package com.dallara.common.http;

import android.util.Log;

import com.dallara.common.http.RequestContent.GAME_TYPE;
import com.dallara.qie.common.Constants;
import com.dallara.qie.common.Constants.Score_Mode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public final class HttpUtils {

	public static final String TAG = "HttpUtils";

	/** System property that points the game's servers at another host, e.g. http://127.0.0.1:8080 */
	public static final String SERVER_PROPERTY = "dallara.server";

	private HttpUtils() {
	}

	/** The url with its scheme and host replaced by the dallara.server setting, when that is set. */
	public static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
	}

	/** Reports a score; returns the server's ranking, or null when the server can't be reached. */
	public static ResponseContent sendScore(int score, String level, String deviceId, String name,
			Score_Mode scoreMode, GAME_TYPE gameType) {
		try {
			RequestContent request = new RequestContent(score, level, deviceId, name, scoreMode, gameType);
			URLConnection conn = new URL(serverUrl(Constants.SCORE_URL)
					+ URLEncoder.encode(request.toString(), "UTF-8")).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			try {
				return new ResponseContent(in.readLine());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Problem while sending the score", e);
			return null;
		}
	}
}
