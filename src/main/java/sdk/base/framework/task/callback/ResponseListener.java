package sdk.base.framework.task.callback;

import sdk.base.framework.task.ExecutionContext;
import sdk.framework.base.task.NetTask;

public interface ResponseListener {
	boolean onResponse(NetResponse response, ExecutionContext context);

	boolean onError(NetTask task, ExecutionContext context);

	boolean isRunning();

	long getId();
}
