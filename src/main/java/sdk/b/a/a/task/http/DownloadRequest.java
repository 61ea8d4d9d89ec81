/*
 * Abstract base for HTTP requests that stores the target URL and an optional request body, and
 * marks a response successful by checking a fixed two-byte marker.
 */
package sdk.b.a.a.task.http;

import java.io.IOException;
import java.io.InputStream;

import sdk.framework.base.log.Logger;
import sdk.framework.base.task.BaseRequest;

public abstract class DownloadRequest extends BaseRequest
{
	String url;
	public boolean success;
	InputStream stream;
	long streamLength;
	byte[] body;

	public DownloadRequest(String url) {
		super();
		Logger.debug("GexinSdk", "http url:" + url);
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void onResponse(byte[] responseData) throws IOException
	{
		// Cleared first so a null response, or one shorter than seven bytes, leaves success false;
		// for example, a six-byte reply fails because index 6 is out of range.
		this.success = false;
		if (responseData != null) {
			Logger.debug("GexinSdk",
					"http:responseData: " + new String(responseData));
			Logger.info("http:responseData:--- ", new String(responseData));
			// Success when bytes 5 and 6 of the response read "ok"
			if ((responseData.length >= 7) && (responseData[5] == 111)
					&& (responseData[6] == 107)) {
				this.success = true;
			}
		}
	}
}
