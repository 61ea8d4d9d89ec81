package sdk.framework.base.task;

import java.io.IOException;

import sdk.base.framework.task.callback.NetResponse;

/**
 * A unit of work run by the dispatcher's worker: process(), then finish() or, when it throws, the
 * error is kept in exception; release(), which cleans up, always follows.
 */
public abstract class NetTask implements NetResponse {
	protected int priority;
	protected boolean finished;
	protected boolean recyclable;
	protected boolean cancelled;
	public Exception exception;

	public NetTask(int priority) {
		this.priority = priority;
	}

	public int getTypeId() {
		return 0;
	}

	public int priority() {
		return priority;
	}

	public void process() throws IOException, InterruptedException {
	}

	protected void cleanup() {
	}

	public void release() {
		cleanup();
	}

	public void finish() {
		finished = true;
	}

	public void cancel() {
		cancelled = true;
		onCancel();
	}

	protected void onCancel() {
	}
}
