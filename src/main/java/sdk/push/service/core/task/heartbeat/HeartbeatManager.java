/*
 * Adjusts a heartbeat interval through a three-state machine driven by onEvent. In DETECT, each
 * HEARTBEAT_OK adds 120000 up to 835000, and two failures step it back 120000 (never below 235000)
 * and enter STABLE. In STABLE, two failures reset the interval to 235000 and enter PENDING, and
 * PENDING returns to DETECT on an OK. NETWORK_SWITCH resets to 235000 and DETECT from the DETECT
 * and STABLE states and from PENDING.
 */
package sdk.push.service.core.task.heartbeat;

import sdk.framework.base.log.Logger;

public class HeartbeatManager {
	private static HeartbeatManager instance;
	private long interval = 235000;
	private HeartbeatState state = HeartbeatState.DETECT;
	/**
	 * Counts failures since the last setState call; because HEARTBEAT_OK in DETECT calls setState,
	 * the two failures must come without an OK between them.
	 */
	private long retries = 0;

	private HeartbeatManager() {

	}

	public static HeartbeatManager getInstance() {
		if (null == instance)
			instance = new HeartbeatManager();

		return instance;
	}

	public long min(long a, long b) {
		return a >= b ? b : a;
	}

	public long max(long a, long b) {
		return a <= b ? b : a;
	}

	public void setInterval(long interval) {
		Logger.debug("GexinSdk", "--心跳间隔调整 interval:" + interval);
		this.interval = interval;
	}

	public void onEvent(HeartbeatEvent event) {
		Logger.debug("GexinSdk", "--心跳onEvent state:" + state + " event:" + event + " heart:" + interval + " retries:" + retries);

		switch (state) {
		case DETECT:
			switch (event) {
			case HEARTBEAT_TIMEOUT:
			case NETWORK_ERROR:
				// 失败2次后进入稳定状态
				retries++;
				if (retries >= 2) {
					// E.g. at 835000, the second failure sets 715000 before the switch to STABLE.
					setInterval(max(interval - 120000, 235000));
					setState(HeartbeatState.STABLE);
				}
				break;
			case HEARTBEAT_OK:
				// From 235000, five OKs give 355000, 475000, 595000, 715000 and then 835000, where
				// the cap holds.
				setInterval(min(interval + 120000, 835000));
				setState(HeartbeatState.DETECT);
				break;
			case NETWORK_SWITCH:
				// 网络切换保持235秒心跳
				setInterval(235000);
				setState(HeartbeatState.DETECT);
				break;
			default:
				break;
			}
			break;
		case STABLE:
			switch (event) {
			case HEARTBEAT_TIMEOUT:
			case NETWORK_ERROR: // 心跳2次失败，恢复235秒心跳，进入待定状态
				// The interval drops on every failure, before the count check, e.g. 715000 becomes
				// 595000 on the first failure and 235000 on the second.
				setInterval(max(interval - 120000, 235000));
				retries++;
				if (retries >= 2) {
					setInterval(235000);
					setState(HeartbeatState.PENDING);
				}
				break;
			case HEARTBEAT_OK:
				setState(HeartbeatState.STABLE);
				break;
			case NETWORK_SWITCH:
				setInterval(235000);
				setState(HeartbeatState.DETECT);
			default:
				break;
			}
			break;
		case PENDING:
			switch (event) {
			case HEARTBEAT_OK:
				setInterval(235000);
				setState(HeartbeatState.DETECT);
				break;
			case HEARTBEAT_TIMEOUT:
			case NETWORK_ERROR:
				setState(HeartbeatState.PENDING);
				break;
			case NETWORK_SWITCH:
				setInterval(235000);
				setState(HeartbeatState.DETECT);
				break;
			default:
				break;
			}
			break;
		}
	}

	public void setState(HeartbeatState state) {
		Logger.debug("GexinSdk", "--心跳状态转换 state:" + state);
		this.state = state;
		// Zeroed on every call, even when the new state equals the old one.
		this.retries = 0;
	}

	public long getInterval() {
		return interval;
	}
}
