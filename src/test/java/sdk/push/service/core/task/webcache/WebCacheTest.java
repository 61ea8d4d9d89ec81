package sdk.push.service.core.task.webcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.framework.base.dispatch.TaskDispatcher;

@RunWith(RobolectricTestRunner.class)
public class WebCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Map<String, Integer> hits = new ConcurrentHashMap<>();
	private final BlockingQueue<SessionResult> results = new ArrayBlockingQueue<>(1);
	private final ResultListener listener = (result, key, url, localPath, e) -> results.add(result);
	private HttpServer server;
	private String base;
	private WebCacheManager manager;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.merge(path, 1, Integer::sum);
			while (path.startsWith("/held") && !hits.containsKey("go")) {
				LockSupport.parkNanos(1000000);
			}
			byte[] body = path.endsWith("page.html") ? ("<html><head><meta name='description' content='A page'>"
					+ "<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1'><link rel='stylesheet' href='style.css'>"
					+ "<script src='js/app.js?v=1'></script></head><body><img src='/img/logo.png'>"
					+ "<a href='next.html'>next</a></body></html>").getBytes() : ("content of " + path).getBytes();
			exchange.getResponseHeaders().add("Content-Type", path.endsWith(".html") ? "text/html" : "text/plain");
			exchange.sendResponseHeaders(path.contains("missing") || path.equals("/img/logo.png") && hits.containsKey("fail")
					? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
		WebCacheSession.cacheRoot = folder.getRoot().getPath();
		manager = new WebCacheManager(new TaskDispatcher(null));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private SessionResult cache(String key, String url) throws InterruptedException {
		assertTrue(manager.startCache(key, url, 0, listener));
		return results.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void savesPageAndResourcesUnderLocalPaths() throws Exception {
		assertEquals(SessionResult.OK, cache("1", base + "/page.html"));

		File dir = new File(folder.getRoot(), "1");
		String html = new String(Files.readAllBytes(new File(dir, "1.html").toPath()));
		assertTrue(html.contains("href=\"res/1_css\""));
		assertTrue(html.contains("src=\"res/2_png\""));
		assertTrue(html.contains("src=\"res/3_js\""));
		assertTrue(html.contains("href=\"" + base + "/next.html\""));
		assertTrue(html.contains("<meta name=\"description\" content=\"A page\">"));
		assertTrue(html.contains("content=\"text/html;charset=utf-8\""));
		assertEquals("content of /style.css", new String(Files.readAllBytes(new File(dir, "res/1_css").toPath())));
		assertEquals("content of /js/app.js", new String(Files.readAllBytes(new File(dir, "res/3_js").toPath())));
	}

	@Test
	public void failingResourceIsRetriedThenReported() throws Exception {
		hits.put("fail", 1);

		assertEquals(SessionResult.OK_SOME_RES_FAILED, cache("2", base + "/page.html"));
		assertEquals(3, (int) hits.get("/img/logo.png"));
		assertTrue(new File(folder.getRoot(), "2/res/1_css").exists());
	}

	@Test
	public void unreachablePageIsHttpError() throws Exception {
		assertEquals(SessionResult.ERROR_HTTP, cache("3", base + "/missing.html"));
	}

	@Test
	public void keyInProgressStartsNothing() throws Exception {
		assertTrue(manager.startCache("4", base + "/heldpage.html", 0, listener));
		assertFalse(manager.startCache("4", base + "/missing.html", 0, listener));
		hits.put("go", 1);
		assertEquals(SessionResult.OK, results.poll(20, TimeUnit.SECONDS));
		assertFalse(hits.containsKey("/missing.html"));
	}
}
