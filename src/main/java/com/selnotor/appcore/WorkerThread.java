package com.selnotor.appcore;

/**
 * A scheduler-owned worker that sleeps while idle and runs each assigned task. It reports event 10
 * after each task and 11 on exit.
 */
public class WorkerThread extends Thread {
	private Task task;
	private TaskScheduler scheduler;
	private Object[] args;
	private Object result;
	// 0: idle, 1: running, 2: stopped
	private int state;
	private long lastRunTime;

	protected WorkerThread(final TaskScheduler scheduler) {
		super();
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		while (state != 2) {
			if (task == null) {
				synchronized (this) {
					try {
						// Rechecked under the lock so a wake-up from assignTask or stopWorker sent
						// before the wait is not lost.
						if (task == null && state != 2) {
							state = 0;
							wait();
						}
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				Object output = null;
				try {
					output = task.execute(args);
				} catch (Exception e) {
					Logger.error(this, "Thread error:" + e.getClass() + "=" + e.getMessage());
				} finally {
					// In finally, so the scheduler is told even when execute throws. The output is
					// then null.
					task.onFinished(output, this);
					lastRunTime = System.currentTimeMillis();
					scheduler.onWorkerEvent(this, 10);
				}

			}

		}
		scheduler.onWorkerEvent(this, 11);
	}

	public void reportThreadName() {
		if (task != null) {
			task.setThreadName(getName());
		}
	}

	public void stopWorker() {
		synchronized (this) {
			state = 2;
			notify();
		}
	}

	public void setResult(Object result) {
		this.result = result;
	}

	protected int getWorkerState() {
		return state;
	}

	protected long getLastRunTime() {
		return lastRunTime;
	}

	public Task getTask() {
		return task;
	}

	protected void clearArgs() {
		this.args = null;
	}

	/**
	 * A null task is stored but does not wake the thread.
	 */
	protected void assignTask(Task task, Object... args) {
		this.task = task;
		this.args = args;
		if (task != null) {
			synchronized (this) {
				state = 1;
				notify();
			}
		}
	}
}
