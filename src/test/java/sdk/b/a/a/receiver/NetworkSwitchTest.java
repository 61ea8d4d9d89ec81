package sdk.b.a.a.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.PushHarness;
import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.framework.base.task.NetTask;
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
		// the app has the receiver twice (manifest and service): the keep-alive waits until both have run
		final CountDownLatch held = new CountDownLatch(1);
		TaskDispatcher.getInstance().submit(new NetTask(0) {
			@Override
			public void process() throws InterruptedException {
				held.await();
			}
		}, false, false);

		harness.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(235000, HeartbeatManager.getInstance().getInterval());

		held.countDown();
		// one step up for the keep-alive that went through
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
