/*
 * Parses a downloaded multimedia message body into parts for its PushMessage with PayloadParser,
 * starting at offset 0.
 */
package sdk.b.a.a.task.http.mms;

import java.util.List;

import sdk.b.a.a.task.http.DownloadRequest;
import sdk.framework.base.log.Logger;
import sdk.push.core.service.model.PushMessage;
import sdk.push.service.core.task.payload.PayloadParser;

public class MmsDownloadRequest extends DownloadRequest {
	public PushMessage message;
	public List parts;

	public MmsDownloadRequest(String url, PushMessage message) {
		super(url);
		Logger.debug("GexinSdk", url);
		this.message = message;
	}

	public final int getTypeId() {
		return 65552;
	}

	public void onResponse(byte[] responseData) {
		// success becomes true only if parsing returns without an exception; on failure parts is
		// set to null, so a null parts goes with success false.
		this.success = false;
		try {
			this.parts = PayloadParser.getInstance().parsePayloads(
					responseData, 0, this.message);
			this.success = true;
		} catch (Exception e) {
			Logger.debug("GexinSdk", "parse mms data failed : " + e.getMessage());
			e.printStackTrace();
			this.parts = null;
		}
	}
}
