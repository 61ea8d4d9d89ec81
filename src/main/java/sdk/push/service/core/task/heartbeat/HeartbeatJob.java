package sdk.push.service.core.task.heartbeat;

import com.igexin.sdk.GexinMainService;

import java.util.concurrent.TimeUnit;

import sdk.base.framework.log.Logger;
import sdk.protocol.core.message.packet.request.HeartbeatRequest;
import sdk.push.service.core.config.ConnectionState;
import sdk.push.service.core.config.ServiceConstants;
import sdk.push.service.core.task.HeartbeatCallback;

public class HeartbeatJob extends ScheduledTask {

	GexinMainService service;
	
	public HeartbeatJob(GexinMainService service) {
		super(HeartbeatManager.getInstance().getInterval());
		this.service = service;

		recurring = true;
	}

	@Override
	protected void perform() {
		if (ConnectionState.connected) {
			HeartbeatRequest req = new HeartbeatRequest();
			HeartbeatCallback callback = new HeartbeatCallback(service);
			service.a.a(ServiceConstants.address, 3, GexinMainService.a(), req, false,
					15, callback);
			service.p();
		} else {
			scheduleNext();
		}
	}

	@Override
	public final int getTypeId() {
		return -2147483642;
	}
	
	public void onIdle() {

	}

	@Override
	public void onComplete() {
		super.onComplete();

		if (!cancelled) {
			scheduleNext();
		}
	}
	
	public void scheduleNext() {
		Logger.debug("GexinSdk", "--心跳 延时:" + HeartbeatManager.getInstance().getInterval());
		schedule(HeartbeatManager.getInstance().getInterval(), TimeUnit.MILLISECONDS);
	}

}
