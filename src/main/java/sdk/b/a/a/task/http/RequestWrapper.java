/*
 * Runs one DownloadRequest over HTTP on a background-priority thread, as a POST when the request
 * has a stream or a byte body and as a GET otherwise. The entity bytes of a 200 response go to the
 * request's onResponse. The request itself is then posted to the dispatcher, which is woken so the
 * result is handled there. cancel aborts the in-flight request held in the request field and drops
 * the client.
 */
package sdk.b.a.a.task.http;

import android.os.Process;

import java.io.ByteArrayInputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.framework.base.log.Logger;
import sdk.framework.base.task.NetTask;

public class RequestWrapper extends NetTask {
	/**
	 * If this or its url is null, process does nothing and posts nothing.
	 */
	public DownloadRequest httpRequest;
	public HttpClient client;
	public HttpRequestBase request;

	public RequestWrapper(DownloadRequest httpRequest) {
		super(0);
		this.httpRequest = httpRequest;
	}

	public final int getTypeId() {
		return -2147483639;
	}

	protected void cleanup() {
	}

	public void finish() {
		this.finished = true;
	}

	public void cancel() {
		super.cancel();
		if (this.request != null) {
			this.request.abort();
		}
		this.client = null;
	}

	public final void process() {
		try {
			super.process();
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			if ((this.httpRequest != null) && (this.httpRequest.url != null)) {
				Logger.debug("GexinSdk", "-----------" + this.httpRequest.url
						+ "-----------");
				this.client = new DefaultHttpClient();
				HttpResponse response;
				 // A stream wins over body when both are set; it is sent with its declared
				 // streamLength, and the body with its array length.
				 if ((this.httpRequest.body != null)
						|| (this.httpRequest.stream != null)) {
					 HttpPost postRequest = new HttpPost(
							URI.create(this.httpRequest.url));
					 this.request = postRequest;
					 if (this.httpRequest.stream != null) {
						 postRequest.setEntity(new InputStreamEntity(this.httpRequest.stream,
								 this.httpRequest.streamLength));
					 } else {
						 ByteArrayInputStream bais = new ByteArrayInputStream(
								 this.httpRequest.body);
						 postRequest.setEntity(new InputStreamEntity(bais,
								 this.httpRequest.body.length));
					 }
					 response = this.client.execute(postRequest);
				} else {
					HttpGet getRequest = new HttpGet(
							URI.create(this.httpRequest.url));
					this.request = getRequest;
					response = this.client.execute(getRequest);
				}
				// Any status other than 200, including other 2xx codes such as 204, becomes an
				// exception, and onResponse is not called.
				if (response.getStatusLine().getStatusCode() != 200) {
					throw new Exception("Http response code is : "
							+ response.getStatusLine().getStatusCode());
				}
				this.httpRequest.onResponse(EntityUtils.toByteArray(response
						.getEntity()));
				TaskDispatcher.getInstance().post(this.httpRequest);
				TaskDispatcher.getInstance().wakeUp();
			}
		} catch (Throwable thrown) {
			// Every throwable, checked ones included, leaves process as the original object
			// through sneakyThrow rather than wrapped.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
