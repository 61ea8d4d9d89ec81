package sdk.push.core.service.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.sdk.GexinMainService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.PushHarness;
import sdk.push.core.service.config.ConnectionState;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
	private PushHarness harness;
	private GexinMainService service;

	@Before
	public void setUp() throws Exception {
		harness = new PushHarness();
		service = harness.startLoggedIn();
		new DisconnectTask(service).execute();
		PushHarness.await(() -> harness.server.closed.get() == 1 && !ConnectionState.online);
	}

	@After
	public void tearDown() throws Exception {
		harness.close();
	}

	@Test
	public void disconnectClosesAndWatchdogReconnectsAndLogsIn() {
		TaskRunner.reconnectCount = 3;

		new ConnectionCheckTask(new TaskRunner(service), 0).start();

		PushHarness.await(() -> harness.server.logins.get() == 2);
		assertTrue(ConnectionState.online);
		assertEquals(0, TaskRunner.reconnectCount);
	}

	@Test
	public void failedReconnectSchedulesAnotherAfterGrowingDelay() throws Exception {
		harness.server.close();
		TaskRunner.reconnectCount = 0;
		TaskRunner.reconnectDelay = 3600000;

		new ConnectionCheckTask(new TaskRunner(service), 0).start();

		PushHarness.await(() -> TaskRunner.reconnectCount == 1 && TaskRunner.reconnectDelay == 10000);
		assertFalse(ConnectionState.online);
	}
}
