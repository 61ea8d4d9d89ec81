package sdk.push.service.core.task.heartbeat;

import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.framework.base.task.NetTask;

/**
 * A task the dispatcher runs after a delay; scheduling it again replaces the pending run.
 */
public abstract class ScheduledTask extends NetTask {
	protected long delay;
	protected boolean recurring;
	private Future<?> future;

	public ScheduledTask(long delay) {
		super(0);
		this.delay = delay;
	}

	protected abstract void perform();

	public void onComplete() {
	}

	@Override
	public void process() throws IOException, InterruptedException {
		super.process();
		perform();
		onComplete();
	}

	public void start() {
		schedule(delay, TimeUnit.MILLISECONDS);
	}

	public synchronized void schedule(long time, TimeUnit unit) {
		delay = unit.toMillis(time);
		if (future != null) {
			future.cancel(false);
		}
		future = TaskDispatcher.getInstance().schedule(this, delay);
	}

	@Override
	protected synchronized void onCancel() {
		if (future != null) {
			future.cancel(false);
		}
	}
}
