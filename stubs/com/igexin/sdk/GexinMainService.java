package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import sdk.b.a.a.receiver.NetworkSwitchReceiver;
import sdk.core.net.channel.Channel;
import sdk.core.net.io.Connection;
import sdk.core.net.io.ConnectionCallback;
import sdk.core.protocol.message.packet.PacketBase;
import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.framework.base.log.Logger;
import sdk.net.connect.ConnectionFactory;
import sdk.net.packet.LoginAckPacket;
import sdk.net.packet.ThreeStringPacket;
import sdk.push.core.service.common.DbOperation;
import sdk.push.core.service.config.ConnectionState;
import sdk.push.core.service.config.ServiceConstants;
import sdk.push.core.service.support.ReconnectRequest;
import sdk.push.core.service.task.LoginTask;
import sdk.push.core.service.task.RetryTask;
import sdk.push.core.service.task.TaskRunner;
import sdk.push.service.core.task.heartbeat.HeartbeatJob;

/*
 * Stand-in for the push vendor's main service (com.igexin.sdk.GexinMainService), which is not
 * published. On start it runs the push client's tasks: the database chain (RetryTask), the
 * connection to the push server at ServiceConstants.serverAddress, the login (LoginTask) and the
 * heartbeat (HeartbeatJob). What it hears is broadcast to the app with the action
 * "<package>.push": extra "action" 2 with "clientID" once logged in, 1 with "type" and "payload"
 * for a pushed packet, 6 when the login could not be sent.
 */
public class GexinMainService extends Service implements ConnectionCallback {
	private static GexinMainService instance;

	public static HeartbeatJob k;

	public TaskDispatcher a;
	public boolean b;
	public boolean d;
	public boolean q;
	public DbOperation h = new Table("config");
	public DbOperation i = new Table("message");
	public DbOperation j = new Table("runtime");
	private boolean started;

	public static GexinMainService o() {
		return instance;
	}

	// The open connection to the push server, or null.
	public static Connection a() {
		Channel channel = instance == null ? null : instance.a.channel;
		return channel instanceof Connection ? (Connection) channel : null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		a = new TaskDispatcher(new ConnectionFactory(this, (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)));
		a.addListener(new TaskRunner(this));
		k = new HeartbeatJob(this);
		registerReceiver(new NetworkSwitchReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!started) {
			started = true;
			RetryTask task = new RetryTask(this);
			a.task = task;
			task.execute();
			k.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		b = true;
		k.cancel();
		a.send(ServiceConstants.serverAddress.replaceFirst("socket", "disConnect"), 0, null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// Connects to the push server and sends the login: 1 when connected, 0 when not.
	public int c() {
		if (a.send(ServiceConstants.serverAddress, 15000, this) == null) {
			return 0;
		}
		ConnectionState.online = true;
		new LoginTask(this, true, d).execute();
		return 1;
	}

	// Sends the login packet: 1 when it went out, 0 without a connection.
	public int a(boolean login) {
		Connection connection = a();
		if (connection == null) {
			return 0;
		}
		ThreeStringPacket packet = new ThreeStringPacket(getPackageName(), ConnectionState.getClientId(), "");
		a.send(ServiceConstants.serverAddress, 3, connection, packet, false, 15, null);
		return 1;
	}

	public void a(int action, Bundle bundle) {
		Intent intent = new Intent(getPackageName() + ".push");
		intent.putExtra("action", action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		sendBroadcast(intent);
	}

	// Called after each heartbeat goes out.
	public void p() {
		Logger.debug("GexinSdk", "heartbeat sent");
	}

	@Override
	public void onPacket(PacketBase packet) {
		if (packet instanceof LoginAckPacket) {
			LoginAckPacket ack = (LoginAckPacket) packet;
			if (ack.statusCode == 0) {
				ConnectionState.clientId = ack.clientId;
				new LoginTask(this, false, d).execute();
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("type", packet.type);
			bundle.putByteArray("payload", packet.encode());
			a(1, bundle);
		}
	}

	@Override
	public void onClosed() {
		ConnectionState.online = false;
		if (!b) {
			a.post(new ReconnectRequest());
			a.wakeUp();
		}
	}

	// A table of the client's database.
	static class Table implements DbOperation {
		final String name;

		Table(String name) {
			this.name = name;
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			database.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY, value TEXT)");
		}

		@Override
		public void onReset(SQLiteDatabase database) {
			database.delete(name, null, null);
		}

		@Override
		public void onLoad(SQLiteDatabase database, Cursor cursor) {
			Cursor rows = database.query(name, null, null, null, null, null, null);
			Logger.debug("GexinSdk", name + ": " + rows.getCount() + " rows");
			rows.close();
		}
	}
}
