// Stand-in for the Facebook SDK sample's SessionStore: keeps the sign-in token in the
// app's preferences so a later start is still signed in.
package com.facebook.android;

import android.content.Context;

public class SessionStore {

	private static final String PREFS = "facebook-session";
	private static final String TOKEN = "access_token";

	static void save(String accessToken, Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(TOKEN, accessToken).commit();
	}

	public static boolean restore(Facebook session, Context context) {
		session.setAccessToken(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, null));
		return session.isSessionValid();
	}
}
