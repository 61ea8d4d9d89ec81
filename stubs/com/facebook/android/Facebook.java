// Stand-in for the Facebook Android SDK's Facebook class (sign-in and wall posting are
// Facebook's service, not rebuilt here): signing in always succeeds, posts are kept in
// memory on a local "wall", and the wall dialog lists what was posted. Like the SDK's
// network request, posting is refused on the main thread.
package com.facebook.android;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** What was posted to the wall, newest last. */
	public static final List<Bundle> WALL = new ArrayList<Bundle>();

	private String accessToken;

	public boolean isSessionValid() {
		return accessToken != null;
	}

	void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void authorize(Context context, String applicationId, String[] permissions, DialogListener listener) {
		accessToken = applicationId + ":" + System.currentTimeMillis();
		SessionStore.save(accessToken, context);
		listener.onComplete(new Bundle());
	}

	public void dialog(Context context, String action, final DialogListener listener) {
		StringBuilder wall = new StringBuilder();
		for (Bundle post : WALL) {
			wall.append(post.getString("message")).append('\n');
		}
		new AlertDialog.Builder(context).setTitle(action).setMessage(wall.toString()).show();
		listener.onComplete(new Bundle());
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// the SDK's request is a network call, which Android refuses on the main thread
			throw new NetworkOnMainThreadException();
		}
		if (!isSessionValid()) {
			throw new IOException("not signed in");
		}
		WALL.add(parameters);
		return "{\"id\":\"" + WALL.size() + "\"}";
	}
}
