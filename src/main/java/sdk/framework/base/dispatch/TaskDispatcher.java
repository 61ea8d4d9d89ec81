package sdk.framework.base.dispatch;

import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import sdk.base.framework.task.ExecutionContext;
import sdk.base.framework.task.callback.NetResponse;
import sdk.base.framework.task.callback.ResponseListener;
import sdk.core.net.channel.Channel;
import sdk.core.net.channel.spi.ChannelFactory;
import sdk.core.net.io.Connection;
import sdk.core.net.io.ConnectionCallback;
import sdk.core.protocol.message.packet.PacketBase;
import sdk.framework.base.log.Logger;
import sdk.framework.base.task.NetTask;
import sdk.framework.base.task.TaskCallback;
import sdk.push.core.service.task.ServiceTask;

/**
 * Runs submitted and scheduled tasks one at a time on a worker thread. Posted events wait until
 * wakeUp() and then go to the listeners and the current service task; a task that fails goes to
 * them as an error. Channels are opened through the channel factory, one at a time.
 */
public class TaskDispatcher implements ExecutionContext {
	private static TaskDispatcher instance;

	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "push-dispatcher");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Queue<Object> events = new ConcurrentLinkedQueue<Object>();
	private final List<ResponseListener> listeners = new CopyOnWriteArrayList<ResponseListener>();
	private final ChannelFactory factory;
	public volatile Channel channel;
	public volatile ServiceTask task;

	public TaskDispatcher(ChannelFactory factory) {
		this.factory = factory;
		instance = this;
	}

	public static TaskDispatcher getInstance() {
		return instance;
	}

	public void addListener(ResponseListener listener) {
		listeners.add(listener);
	}

	public void submit(final NetTask task, boolean urgent, boolean wake) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				TaskDispatcher.this.run(task);
			}
		});
		if (wake) {
			wakeUp();
		}
	}

	public Future<?> schedule(final NetTask task, long delayMillis) {
		return worker.schedule(new Runnable() {
			@Override
			public void run() {
				TaskDispatcher.this.run(task);
			}
		}, delayMillis, TimeUnit.MILLISECONDS);
	}

	public void post(Object event) {
		events.add(event);
	}

	public void wakeUp() {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				deliverEvents();
			}
		});
	}

	// Opens the channel that the uri names, closing the one open before; null if it can't be opened.
	public synchronized Channel send(String uri, int timeout, ConnectionCallback callback) {
		Channel old = channel;
		channel = null;
		if (old != null) {
			old.close();
		}
		Channel opened = factory.create(uri, timeout, callback);
		if (opened == null) {
			return null;
		}
		try {
			opened.open();
			channel = opened;
		} catch (IOException e) {
			Logger.error("GexinSdk", "open " + uri + " failed: " + e);
			opened = null;
		}
		return opened;
	}

	// Writes the packet through the connection on the worker and tells the callback how it went.
	public void send(String uri, int priority, final Connection connection, final PacketBase packet, boolean wait,
			int timeout, final TaskCallback callback) {
		submit(new NetTask(priority) {
			@Override
			public void process() throws IOException {
				try {
					connection.write(packet);
				} catch (IOException e) {
					if (callback != null) {
						callback.onFailure(this);
					}
					throw e;
				}
				if (callback != null) {
					callback.onSuccess(this);
				}
			}
		}, false, false);
	}

	private void run(NetTask task) {
		try {
			task.process();
			task.finish();
		} catch (Exception e) {
			task.exception = e;
			Logger.debug("GexinSdk", "task " + task.getTypeId() + " failed: " + e);
			for (ResponseListener listener : listeners) {
				listener.onError(task, this);
			}
			if (this.task != null) {
				this.task.onResponse(task, this);
			}
		} finally {
			task.release();
		}
	}

	private void deliverEvents() {
		Object event;
		while ((event = events.poll()) != null) {
			if (event instanceof NetResponse) {
				for (ResponseListener listener : listeners) {
					listener.onResponse((NetResponse) event, this);
				}
			}
			if (task != null) {
				task.onMessage(event, this);
			}
		}
	}
}
