package sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.igexin.sdk.GexinMainService;
import com.igexin.server.PushServer;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sdk.push.core.service.config.ConnectionState;
import sdk.push.core.service.config.ServiceConstants;
import sdk.push.service.core.task.heartbeat.HeartbeatEvent;
import sdk.push.service.core.task.heartbeat.HeartbeatManager;

public class PushHarness implements Closeable {
	public final Application app = RuntimeEnvironment.getApplication();
	public final PushServer server = new PushServer();
	public ServiceController<GexinMainService> controller;

	public PushHarness() throws IOException {
		ServiceConstants.serverAddress = server.uri();
		ConnectionState.online = false;
		ConnectionState.loginRequested = false;
		ConnectionState.clientId = null;
		HeartbeatManager.getInstance().onEvent(HeartbeatEvent.NETWORK_SWITCH);
	}

	public GexinMainService start() {
		return start(new Intent(app, GexinMainService.class));
	}

	public GexinMainService start(Intent intent) {
		controller = Robolectric.buildService(GexinMainService.class, intent).create().startCommand(0, 1);
		return controller.get();
	}

	/** Starts the service and waits for the login's broadcast, sent once the login task has run. */
	public GexinMainService startLoggedIn() {
		AtomicBoolean loggedIn = new AtomicBoolean();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loggedIn.set(intent.getIntExtra("action", 0) == 2);
			}
		}, new IntentFilter(app.getPackageName() + ".push"));
		GexinMainService service = start();
		await(loggedIn::get);
		return service;
	}

	public static void await(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	@Override
	public void close() throws IOException {
		if (controller != null) {
			controller.destroy();
		}
		server.close();
	}
}
