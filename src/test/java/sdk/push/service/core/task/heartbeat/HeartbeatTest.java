package sdk.push.service.core.task.heartbeat;

import static org.junit.Assert.assertEquals;

import com.igexin.sdk.GexinMainService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.PushHarness;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
	private final HeartbeatManager manager = HeartbeatManager.getInstance();
	private PushHarness harness;

	@After
	public void tearDown() throws Exception {
		manager.onEvent(HeartbeatEvent.NETWORK_SWITCH);
		if (harness != null) {
			harness.close();
		}
	}

	@Test
	public void jobSendsEmptyPacketOnScheduleWhileOnlineAndReschedules() throws Exception {
		harness = new PushHarness();
		harness.startLoggedIn();
		manager.setInterval(50);
		GexinMainService.k.scheduleNext();
		PushHarness.await(() -> harness.server.heartbeats.get() >= 3);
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
