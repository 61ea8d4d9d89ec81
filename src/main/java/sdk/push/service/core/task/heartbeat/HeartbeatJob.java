/*
 * Runs a recurring heartbeat: when the connection is flagged online it sends a HeartbeatPacket
 * with a HeartbeatCallback, and when offline it sends nothing and only waits another interval.
 * After each run, onComplete queues the next run unless the job was cancelled. Every delay is the
 * interval HeartbeatManager reports at that moment.
 */
package sdk.push.service.core.task.heartbeat;

import com.igexin.sdk.GexinMainService;

import java.util.concurrent.TimeUnit;

import sdk.framework.base.log.Logger;
import sdk.net.packet.HeartbeatPacket;
import sdk.push.core.service.config.ConnectionState;
import sdk.push.core.service.config.ServiceConstants;
import sdk.b.a.a.task.HeartbeatCallback;

public class HeartbeatJob extends ScheduledTask {

	GexinMainService service;
	
	public HeartbeatJob(GexinMainService service) {
		super(HeartbeatManager.getInstance().getInterval());
		this.service = service;

		recurring = true;
	}

	@Override
	protected void perform() {
		if (ConnectionState.online) {
			HeartbeatPacket req = new HeartbeatPacket();
			HeartbeatCallback callback = new HeartbeatCallback(service);
			service.a.send(ServiceConstants.serverAddress, 3, GexinMainService.a(), req, false,
					15, callback);
			service.p();
		} else {
			// Offline: no packet is sent and the job just waits one more interval before checking
			// again.
			scheduleNext();
		}
	}

	@Override
	public final int getTypeId() {
		return -2147483642;
	}
	
	public void onHeartbeatOk() {
		HeartbeatManager.getInstance().onEvent(HeartbeatEvent.HEARTBEAT_OK);
	}

	@Override
	public void onComplete() {
		super.onComplete();

		if (!cancelled) {
			scheduleNext();
		}
	}
	
	/**
	 * The interval is read again on every call, so a change in HeartbeatManager applies from the
	 * next beat.
	 */
	public void scheduleNext() {
		Logger.debug("GexinSdk", "--心跳 延时:" + HeartbeatManager.getInstance().getInterval());
		schedule(HeartbeatManager.getInstance().getInterval(), TimeUnit.MILLISECONDS);
	}

}
