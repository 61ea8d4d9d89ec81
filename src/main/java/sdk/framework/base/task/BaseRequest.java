package sdk.framework.base.task;

import sdk.base.framework.task.callback.NetResponse;

/**
 * A request whose reply the dispatcher hands to the listeners.
 */
public abstract class BaseRequest implements NetResponse {
}
