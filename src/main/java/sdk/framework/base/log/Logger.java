package sdk.framework.base.log;

import android.util.Log;

public class Logger {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	// Records a report line ("event|key|detail|result").
	public static void record(String line) {
		Log.i("GexinSdk", "record: " + line);
	}
}
