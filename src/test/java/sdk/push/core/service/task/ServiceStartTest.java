package sdk.push.core.service.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;

import com.dallara.qie.StartupMenu;
import com.igexin.sdk.GexinMainService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.PushHarness;
import sdk.net.packet.PubAckPacket;
import sdk.net.packet.PubRelPacket;
import sdk.net.packet.PublishPacket;
import sdk.push.core.service.config.ConnectionState;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {
	private PushHarness harness;

	@After
	public void tearDown() throws Exception {
		harness.close();
	}

	@Test
	public void startRunsDbChainLogsInAndBroadcastsClientIdAndPushedPackets() throws Exception {
		harness = new PushHarness();
		List<Intent> received = new ArrayList<>();
		harness.app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter(harness.app.getPackageName() + ".push"));

		Robolectric.setupActivity(StartupMenu.class);
		for (Intent started : shadowOf(harness.app).getAllStartedServices()) {
			if (started.getComponent().getClassName().equals(GexinMainService.class.getName())) {
				harness.start(started);
			}
		}

		PushHarness.await(() -> !received.isEmpty());
		assertEquals(2, received.get(0).getIntExtra("action", 0));
		assertEquals(ConnectionState.getClientId(), received.get(0).getStringExtra("clientID"));
		assertTrue(ConnectionState.online);
		assertEquals(1, harness.server.logins.get());
		SQLiteDatabase db = harness.app.openOrCreateDatabase("gexin.db", 0, null);
		assertEquals(4, db.getVersion());
		db.close();

		PubRelPacket rel = new PubRelPacket();
		rel.topic = "news";
		rel.message = "x".repeat(150);
		harness.server.push(rel);
		harness.server.push(new PubAckPacket());
		PushHarness.await(() -> received.size() == 3);
		assertEquals(1, received.get(1).getIntExtra("action", 0));
		assertEquals(24, received.get(1).getIntExtra("type", 0));
		assertArrayEquals(rel.encode(), received.get(1).getByteArrayExtra("payload"));
		assertEquals(16, received.get(2).getIntExtra("type", 0));
	}

	@Test
	public void frameThatFailsToDecodeClosesTheConnection() throws Exception {
		harness = new PushHarness();
		harness.startLoggedIn();

		harness.server.push(new PublishPacket() {
			@Override
			public byte[] encode() {
				return new byte[0];
			}
		});
		PushHarness.await(() -> harness.server.closed.get() == 1);
	}
}
