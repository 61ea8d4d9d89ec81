package sdk.push.core.service.support;

import sdk.base.framework.task.callback.NetResponse;

/**
 * Posted when a connect attempt failed, so that another is scheduled.
 */
public class ReconnectRequest implements NetResponse {
	@Override
	public int getTypeId() {
		return -980947;
	}
}
