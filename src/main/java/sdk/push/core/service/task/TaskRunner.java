package sdk.push.core.service.task;

import com.igexin.sdk.GexinMainService;

import sdk.base.framework.task.ExecutionContext;
import sdk.base.framework.task.callback.NetResponse;
import sdk.base.framework.task.callback.ResponseListener;
import sdk.framework.base.task.NetTask;
import sdk.push.core.service.support.ReconnectRequest;

/**
 * Answers each ReconnectRequest with a ConnectionCheckTask after the reconnect delay, which grows
 * with the count of attempts in a row.
 */
public class TaskRunner implements ResponseListener {
	public static int reconnectCount;
	public static long reconnectDelay;

	final GexinMainService service;

	public TaskRunner(GexinMainService service) {
		this.service = service;
	}

	@Override
	public boolean onResponse(NetResponse response, ExecutionContext context) {
		if (!(response instanceof ReconnectRequest)) {
			return false;
		}
		new ConnectionCheckTask(this, reconnectDelay).start();
		reconnectCount++;
		reconnectDelay = Math.min(reconnectCount * 10000L, 300000L);
		return true;
	}

	@Override
	public boolean onError(NetTask task, ExecutionContext context) {
		return false;
	}

	@Override
	public boolean isRunning() {
		return true;
	}

	@Override
	public long getId() {
		return 980947L;
	}
}
