package sdk.push.core.service.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import sdk.push.core.service.config.ConnectionState;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {
	private PushHarness harness;

	@After
	public void tearDown() throws Exception {
		harness.close();
	}

	@Test
	public void startRunsDbChainConnectsLogsInAndBroadcastsClientId() throws Exception {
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
		String clientId = received.get(0).getStringExtra("clientID");
		assertEquals(32, clientId.length());
		assertEquals(clientId, ConnectionState.getClientId());
		assertTrue(ConnectionState.online);
		assertEquals(1, harness.server.logins.get());
		SQLiteDatabase db = harness.app.openOrCreateDatabase("gexin.db", 0, null);
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('config','message','runtime')", null);
		assertEquals(3, tables.getCount());
		assertEquals(4, db.getVersion());
		tables.close();
		db.close();
	}
}
