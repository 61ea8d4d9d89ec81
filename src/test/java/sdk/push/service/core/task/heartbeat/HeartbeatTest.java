package sdk.push.service.core.task.heartbeat;

import static org.junit.Assert.assertEquals;

import com.igexin.sdk.GexinMainService;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.PushHarness;
import sdk.push.core.service.config.ConnectionState;
import sdk.push.core.service.task.DisconnectTask;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
	private final HeartbeatManager manager = HeartbeatManager.getInstance();
	private PushHarness harness;

	@After
	public void tearDown() throws Exception {
		if (harness != null) {
			harness.close();
		}
	}

	@Test
	public void heartbeatsThatGoThroughGrowTheInterval() throws Exception {
		harness = new PushHarness();
		harness.startLoggedIn();
		manager.setInterval(50);
		GexinMainService.k.scheduleNext();
		// each heartbeat is rescheduled before it is sent: the second follows in 50 ms, the third after the grown interval
		PushHarness.await(() -> harness.server.heartbeats.get() == 2 && manager.getInterval() == 240050);
	}

	@Test
	public void failedHeartbeatSendStepsTheIntervalDown() throws Exception {
		harness = new PushHarness();
		new DisconnectTask(harness.startLoggedIn()).execute();
		ConnectionState.online = true; // a broken connection not noticed yet: the send fails
		manager.setInterval(475000);
		manager.setState(HeartbeatState.STABLE);
		GexinMainService.k.schedule(0, TimeUnit.MILLISECONDS);
		PushHarness.await(() -> manager.getInterval() == 355000);
	}

	@Test
	public void detectGrowsToCapAndTimeoutsStepDown() {
		manager.onEvent(HeartbeatEvent.NETWORK_SWITCH);
		assertEquals(235000, manager.getInterval());
		for (int i = 0; i < 6; i++) {
			manager.onEvent(HeartbeatEvent.HEARTBEAT_OK);
		}
		assertEquals(835000, manager.getInterval());

		manager.onEvent(HeartbeatEvent.HEARTBEAT_TIMEOUT);
		assertEquals(835000, manager.getInterval());
		manager.onEvent(HeartbeatEvent.NETWORK_ERROR);
		assertEquals(715000, manager.getInterval());

		manager.onEvent(HeartbeatEvent.HEARTBEAT_OK);
		manager.onEvent(HeartbeatEvent.HEARTBEAT_TIMEOUT);
		assertEquals(595000, manager.getInterval());
		manager.onEvent(HeartbeatEvent.HEARTBEAT_TIMEOUT);
		assertEquals(235000, manager.getInterval());

		manager.onEvent(HeartbeatEvent.HEARTBEAT_TIMEOUT);
		manager.onEvent(HeartbeatEvent.HEARTBEAT_OK);
		manager.onEvent(HeartbeatEvent.HEARTBEAT_OK);
		assertEquals(355000, manager.getInterval());
	}

	@Test
	public void networkSwitchResetsFromEveryState() {
		manager.onEvent(HeartbeatEvent.HEARTBEAT_OK);
		manager.onEvent(HeartbeatEvent.NETWORK_SWITCH);
		assertEquals(235000, manager.getInterval());
		manager.onEvent(HeartbeatEvent.HEARTBEAT_OK);
		manager.onEvent(HeartbeatEvent.NETWORK_ERROR);
		manager.onEvent(HeartbeatEvent.NETWORK_ERROR);
		manager.onEvent(HeartbeatEvent.NETWORK_SWITCH);
		manager.onEvent(HeartbeatEvent.HEARTBEAT_OK);
		assertEquals(355000, manager.getInterval());
		for (int i = 0; i < 4; i++) {
			manager.onEvent(HeartbeatEvent.NETWORK_ERROR);
		}
		manager.onEvent(HeartbeatEvent.NETWORK_SWITCH);
		manager.onEvent(HeartbeatEvent.HEARTBEAT_OK);
		assertEquals(355000, manager.getInterval());
	}
}
