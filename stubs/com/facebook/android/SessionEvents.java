// Stand-in for the Facebook SDK sample's SessionEvents: logs the sign-in outcome.
package com.facebook.android;

import android.util.Log;

public class SessionEvents {

	public static void onLoginSuccess() {
		Log.i("Facebook", "signed in");
	}

	public static void onLoginError(String error) {
		Log.w("Facebook", "sign-in failed: " + error);
	}
}
