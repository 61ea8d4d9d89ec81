/*
 * Offers an update dialog when a server reports a newer version code than the installed one. The
 * constructor reads the package name and version code and, at most once per three days, starts a
 * thread whose run fetches the latest code as text, with the game type chosen from the package
 * name. The text is posted to versionHandler, which compares it with the installed code and shows
 * a dialog whose OK opens the market search for this package. The check time is saved when the
 * thread starts, so a failed fetch also waits three days.
 */
package com.dallara.common.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class UpdateHelper implements Runnable {
	
	public static final String TAG = "UpdateHelper";
	private String packageName;
	protected int versionCode;
	private String marketSearchUrl;
	protected final Context context;
	
	/**
	 * A Handler built without a Looper argument binds to the constructing thread's Looper, so the
	 * helper must be built on a thread that has one, normally the UI thread where the dialog
	 * shows.
	 */
	private Handler versionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof String) {
				final String latestVersionCodeString = (String)msg.obj;
				int latestVersionCode;
				try {
					// Integer.valueOf does not trim, so a reply like "13\n" fails and is only
					// logged; with installed code 12, reply "13" shows the dialog and "12" does
					// not.
					latestVersionCode = Integer.valueOf(latestVersionCodeString);
					if (latestVersionCode <= versionCode)
						return;
				} catch (Exception e) {
					Log.e(TAG, "Problem while parsing latest version code: " + latestVersionCodeString, e);
					return;
				}
			} else
				return;

			new AlertDialog.Builder (context)
				.setTitle("New Version Available")
				.setMessage("A newer version of this game is found!\n\nClick OK to update!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketSearchUrl));
						context.startActivity(intent);
					}
				}
				)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
		}
	};
	
	public UpdateHelper (Context context) {
		this.context = context;
		
		try {
			final PackageManager pm = context.getPackageManager(); 
			final PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			packageName = pinfo.packageName;
			versionCode = pinfo.versionCode;
			marketSearchUrl = "market://search?q=pname:" + packageName;
		}
		catch (Exception e) {
			Log.e(TAG, "Couldn't find package information in PackageManager", e);
			return;
		}

		SharedPreferences settings = context.getSharedPreferences("DallaRaPrefs" + packageName, Context.MODE_PRIVATE);
		long lastCheckedVersion = settings.getLong("lastChecked", 0);
		long currentTime = System.currentTimeMillis() / 1000;
		// Times are in seconds and the limit is 60*60*24*3 = 259200, three days; a missing
		// lastChecked reads as 0, so the first run always checks.
		boolean shouldNotify = (currentTime - lastCheckedVersion > 60 * 60 * 24 * 3);
		if (shouldNotify) {
			Thread t = new Thread(this);
			t.setName("UpdateHelper");
			t.start();
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("lastChecked", currentTime);
			editor.commit();
		}
	}
	
	public void run() {
		try {
			final String dallaRaUrl = "http://www.examplestudio.example/pairup_svr/version?game_type=";
			// The handler ignores what (-1) and looks only at obj, the raw reply text.
			Message.obtain(this.versionHandler, -1, getUrl(HttpUtils.serverUrl(dallaRaUrl), this.packageName)).sendToTarget();
		} catch (final Exception e) {
			Log.e(TAG, "Problem while fetching/parsing update response", e);
		}
	}
	
	// Appends the game type matching the package name
	private static String getUrl(String url, final String packageName) throws Exception {
		// Order matters where one key contains another: "same2dfree" must be tested before
		// "same2d", which also matches it; if no key matches, the URL ends at "game_type=".
		if (packageName.indexOf("pairuppro") > -1)
			url = url + "PAIRUPPRO";
		else if (packageName.indexOf("pairup15") > -1)
			url = url + "PAIRUP15";
		else if (packageName.indexOf("qie") > -1)
			url = url + "qie";
		else if (packageName.indexOf("same2dfree") > -1)
			url = url + "SAME2DFREE";
		else if (packageName.indexOf("same2d") > -1)
			url = url + "SAME2D";
		else if (packageName.indexOf("androidlinks") > -1)
			url = url + "ANDROIDLINKS";
		return getUrl(url);
	}
	
	private static String getUrl(final String tryUrl) throws MalformedURLException, IOException {
		URL url = new URL(tryUrl);
		URLConnection conn = url.openConnection();
		conn.setConnectTimeout(6000);
		conn.setReadTimeout(6000);
		conn.connect();
		InputStream istream = conn.getInputStream();

		// Reads the whole body in 1024-byte chunks, then decodes it with the platform default
		// charset.
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int count;
			while (( count = istream.read(buffer)) != -1)
			{
			  ostream.write(buffer, 0, count);
			}
			ostream.flush();
			ostream.close();
		} finally {
			istream.close();
		}
		
		return new String(ostream.toByteArray());
	}
}
