package sdk.framework.base.task;

/**
 * Told whether a sent packet went out.
 */
public abstract class TaskCallback {
	protected boolean active;

	public void complete() {
		active = false;
	}

	public abstract void onSuccess(NetTask task);

	public abstract void onFailure(NetTask task);
}
