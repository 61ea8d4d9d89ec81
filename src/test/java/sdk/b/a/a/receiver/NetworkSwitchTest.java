package sdk.b.a.a.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.PushHarness;
import sdk.push.core.service.config.ConnectionState;
import sdk.push.core.service.task.TaskRunner;
import sdk.push.service.core.task.heartbeat.HeartbeatEvent;
import sdk.push.service.core.task.heartbeat.HeartbeatManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkSwitchTest {
	private PushHarness harness;

	@Before
	public void setUp() throws Exception {
		harness = new PushHarness();
		harness.startLoggedIn();
		ConnectionState.lastSwitchTime = 0;
	}

	@After
	public void tearDown() throws Exception {
		harness.close();
	}

	@Test
	public void onlineSwitchResetsHeartbeatAndSendsKeepAlive() {
		HeartbeatManager.getInstance().onEvent(HeartbeatEvent.HEARTBEAT_OK);
		HeartbeatManager.getInstance().onEvent(HeartbeatEvent.HEARTBEAT_OK);

		harness.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		// back to 235000, then one step up for the keep-alive that went through
		PushHarness.await(() -> harness.server.heartbeats.get() == 1 && HeartbeatManager.getInstance().getInterval() == 355000);
	}

	@Test
	public void offlineSwitchClearsReconnectDelay() {
		ConnectionState.online = false;
		TaskRunner.reconnectDelay = 30000;

		harness.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		PushHarness.await(() -> TaskRunner.reconnectDelay == 0);
		assertEquals(0, harness.server.heartbeats.get());
	}
}
