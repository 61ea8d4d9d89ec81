package sdk.b.a.a.task.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.igexin.sdk.aidl.GexinMsgService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.b.a.a.task.http.image.BytesPostRequest;
import sdk.b.a.a.task.http.image.ImageDownloadRequest;
import sdk.b.a.a.task.http.mms.MmsDownloadRequest;
import sdk.base.framework.task.ExecutionContext;
import sdk.base.framework.task.callback.NetResponse;
import sdk.base.framework.task.callback.ResponseListener;
import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.framework.base.task.NetTask;
import sdk.push.core.service.model.ConnectionParams;
import sdk.push.core.service.model.PushMessage;
import sdk.push.core.service.model.ResultPayload;
import sdk.push.service.core.task.payload.MmsEntry;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {
	static final byte[] MMS = ("MMS1k1\0Text/Plain\0\5\0\0\0hellok2\0image/png\0\3\0\0\0abc").getBytes();

	private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
	private HttpServer server;
	private String base;
	private byte[] png;
	private TaskDispatcher dispatcher;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
		png = image.toByteArray();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/img.png") ? png : path.equals("/mms") ? MMS
					: ("code=" + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
		dispatcher = new TaskDispatcher(null);
		dispatcher.addListener(new ResponseListener() {
			public boolean onResponse(NetResponse response, ExecutionContext context) {
				return results.add(response);
			}

			public boolean onError(NetTask task, ExecutionContext context) {
				return results.add(task);
			}

			public boolean isRunning() {
				return true;
			}

			public long getId() {
				return 1;
			}
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private Object fetch(DownloadRequest request) throws InterruptedException {
		dispatcher.submit(new RequestWrapper(request), false, true);
		return results.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void imageRequestSavesImageUnderMessageEntryId() throws Exception {
		ResultPayload entry = new ResultPayload();
		entry.setCode("42");
		ConnectionParams message = new ConnectionParams();
		message.setTags(Collections.singletonList(entry));
		GexinMsgService.pushMessageMap.put("msg:qie-test", message);
		File saved = new File("/sdcard/Sdk/ImgCache/qie-test/42.png");
		try {
			ImageDownloadRequest request = new ImageDownloadRequest(base + "/img.png", 0, "msg:qie-test");
			assertSame(request, fetch(request));
			assertTrue(ImageDownloadRequest.loaded);
			Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
			assertEquals(3, bitmap.getWidth());
		} finally {
			GexinMsgService.pushMessageMap.clear();
			saved.delete();
			saved.getParentFile().delete();
		}
	}

	@Test
	public void mmsRequestParsesPayloadEntries() throws Exception {
		MmsDownloadRequest request = new MmsDownloadRequest(base + "/mms", new PushMessage());
		assertSame(request, fetch(request));
		assertTrue(request.success);
		assertEquals(2, request.parts.size());
		MmsEntry first = (MmsEntry) request.parts.get(0);
		assertEquals("k1", first.key);
		assertEquals("text/plain", first.value);
		assertArrayEquals("hello".getBytes(), first.data);
		assertArrayEquals("abc".getBytes(), ((MmsEntry) request.parts.get(1)).data);
	}

	@Test
	public void postSucceedsOnlyOnOkReplyAndHttpErrorsReachListeners() throws Exception {
		BytesPostRequest ok = new BytesPostRequest(base + "/post", "ok".getBytes());
		assertSame(ok, fetch(ok));
		assertTrue(ok.success);
		BytesPostRequest refused = new BytesPostRequest(base + "/post", "no".getBytes());
		assertSame(refused, fetch(refused));
		assertFalse(refused.success);

		RequestWrapper failed = (RequestWrapper) fetch(new BytesPostRequest(base + "/missing", "ok".getBytes()));
		assertTrue(failed.exception.getMessage().contains("404"));
	}
}
