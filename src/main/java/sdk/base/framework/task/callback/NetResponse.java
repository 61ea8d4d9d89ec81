package sdk.base.framework.task.callback;

/**
 * A result handed to the listeners, told apart by its type id.
 */
public interface NetResponse {
	int getTypeId();
}
