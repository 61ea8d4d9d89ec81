/*
 * Keeps a short text of the latest timeline statuses in app preferences and shows it in a Toast. A
 * successful constructor records the package name in a static field and starts a thread whose run
 * fetches statuses newer than the stored last id through retrieveMsg, which parses the XML with
 * TwitterStatusXmlHandler. The thread then saves the highest id and the formatted texts. showTwit
 * builds the same preferences name from the static package name, so it finds that text only after
 * a constructor has set the field. sendMsg posts a status and shares no state with the rest.
 */
package com.dallara.common.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.dallara.common.http.TwitterStatusXmlHandler.TwitterMessage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TwitHelper implements Runnable{
	private static String packageName;
	private static final String twitStatusUrl = "http://api.twitter.com/1/statuses/user_timeline.xml?screen_name=examplestudio&count=3&since_id=";
	protected final Context context;
	
	public TwitHelper (Context context) {
		this.context = context;
		
		// If the package lookup fails, the constructor returns before starting the thread, so
		// nothing is fetched and packageName keeps its earlier value.
		try {
			final PackageManager pm = context.getPackageManager(); 
			final PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			packageName = pinfo.packageName;
		} catch (Exception e) {
			Log.e("Twitter", "Couldn't find package information in PackageManager", e);
			return;
		}
		
		Thread t = new Thread(this);
		t.setName("Twitter");
		t.start();
	}

    /**
     * The body is written and closed before getInputStream, which reads the response; the response
     * lines are only printed.
     */
    public static void sendMsg(String msg) throws Exception {
        URL url = new URL("https://twitter.com/statuses/update.xml");
        URLConnection conn = url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        String userPass = "USERNAME:PASSWORD";
        // NO_WRAP keeps the Base64 text on one line, so the header value has no line break.
        final String auth = new String(android.util.Base64.encode(userPass.getBytes(), android.util.Base64.NO_WRAP)).trim(); 
        conn.setRequestProperty("Authorization", "Basic "+auth);
        OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
        try {
            out.write("status="+URLEncoder.encode(msg, "UTF-8"));
        } finally {
            out.close(); 
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        try {
            String str;
            while ((str = in.readLine()) != null) {
                System.out.println(str);
            }
        } finally {
            in.close(); 
        }
    }	
	
    public static List<TwitterMessage> retrieveMsg(long twitterId) throws Exception  {
        // The last id is appended to the query, e.g. id 0 gives a URL ending in "since_id=0".
        URL url = new URL(HttpUtils.serverUrl(twitStatusUrl) + twitterId);
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(6000);
        conn.connect();
        
		TwitterStatusXmlHandler twitterStatusHandler = new TwitterStatusXmlHandler();
		InputStream istream = conn.getInputStream();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Parse errors are logged and swallowed, so the caller gets the statuses closed before the
		// failure, possibly none; connection errors above still propagate.
		try {
			SAXParser sp = spf.newSAXParser();
			sp.parse(istream, twitterStatusHandler);
		}
		catch (Throwable t) {
			Log.e("Twitter", "Couldn't retrieveMsg since twitter id: " + twitterId, t);
		} finally {
			istream.close();
		}
		return twitterStatusHandler.twitterMsgs;
    }

    public static void main(String[] args) throws Exception {
    	List<TwitterMessage> msgs = retrieveMsg(0);
    	for (TwitterMessage msg : msgs)
    		System.out.println(msg.toDisplayString());
    }

	public void run() {
		try {
			final SharedPreferences settings = context.getSharedPreferences("DallaRaPrefs" + packageName, Context.MODE_PRIVATE);
			long lastTwitterId = settings.getLong("lastTwitterId", 0);
			
			StringBuilder sb = new StringBuilder();
			// Keeps the largest id seen, e.g. stored 100 and messages 105 and 103 leave 105; each
			// text gets a leading newline so it sits below the header showTwit adds.
			for (final TwitterMessage twitterMsg : retrieveMsg(lastTwitterId)) {
				if (twitterMsg.getId() > lastTwitterId)
					lastTwitterId = twitterMsg.getId();
				sb.append("\n" + twitterMsg.toDisplayString());
			}
			// Reached only when retrieveMsg returns; if it throws, the catch below logs it and the
			// stored id and text stay unchanged.
			final SharedPreferences.Editor editor = settings.edit();
			editor.putLong("lastTwitterId", lastTwitterId);
			if (sb.length() > 0) // with no new messages the last ones stay
				editor.putString("lastTwitterMsg", sb.toString());
			editor.commit();
		} catch (final Exception e) {
			Log.e("Twitter", "Unknown error", e);
		}
	}
	
	/**
	 * A first call shows only "Click Me!"; later calls show the follow line plus the saved text,
	 * or the follow line alone if nothing was saved.
	 */
	public static void showTwit (Context context, boolean isFirstTime) {
		final StringBuilder twitText = new StringBuilder();
		if (isFirstTime)
			twitText.append("Click Me!");
		else {
			try {
				twitText.append("Follow me @examplestudio\n");
				final SharedPreferences settings = context.getSharedPreferences("DallaRaPrefs" + packageName, Context.MODE_PRIVATE);
				twitText.append(settings.getString("lastTwitterMsg", ""));
			}
			catch (Exception e) {
				Log.e("StartupMenu", "Error at retrieving twitter", e);
			}
		}
		final Toast twitMsg = Toast.makeText(context, twitText.toString(), Toast.LENGTH_LONG); 
		twitMsg.show();
	}

}
