package com.dallara.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dallara.qie.R;
import com.dallara.qie.StartupMenu;
import com.dallara.server.GameServer;
import com.igexin.sdk.GexinMainService;
import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.ApiClient;
import com.selnotor.appcore.PrefsStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.PushHarness;
import sdk.push.core.service.config.ConnectionState;

@RunWith(RobolectricTestRunner.class)
public class ServerCheckTest {

	private static final String TIMELINE = "<statuses><status><created_at>Tue Dec 08 10:00:00 +0000 2026</created_at>"
			+ "<id>42</id><text>Tips &amp; tricks for the SAT</text><user><id>7</id></user></status></statuses>";
	private static final String LOOPBACK = System.getProperty(HttpUtils.SERVER_PROPERTY);
	private static final String WALL = "http://127.0.0.1/wall";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GameServer server;

	@After
	public void stopServer() {
		System.setProperty(HttpUtils.SERVER_PROPERTY, LOOPBACK);
		server.stop();
	}

	/** Starts the launcher against a server that answers the given version; returns once both checks are done and handled. */
	private StartupMenu startWithServerVersion(int latestVersion) throws Exception {
		server = new GameServer(latestVersion, TIMELINE);
		System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
		StartupMenu menu = Robolectric.setupActivity(StartupMenu.class);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("UpdateHelper") || thread.getName().equals("Twitter")) {
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	private static String latestDialogTitle() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/** The README's start: the launcher with the game server, the push server and an ad catalog. */
	@Test
	public void startShowsUpdateTwitterPushLoginAndOfferWall() throws Exception {
		PushHarness push = new PushHarness();
		File catalog = tmp.newFile();
		Files.write(catalog.toPath(), ("{\"activation\": {\"publickey\": \"\", \"web_url\": \"" + WALL
				+ "\", \"web_request_params\": \"\", \"sessionid\": \"s1\"}}").getBytes(StandardCharsets.UTF_8));
		System.setProperty(ApiClient.CATALOG_PROPERTY, catalog.getPath());
		Field activated = AdManager.class.getDeclaredField("instance"); // a new process activates anew
		activated.setAccessible(true);
		activated.set(null, null);
		try {
			final StartupMenu menu = startWithServerVersion(2);
			assertEquals("New Version Available", latestDialogTitle());
			SharedPreferences prefs = menu.getSharedPreferences("DallaRaPrefs" + menu.getPackageName(), 0);
			assertEquals(42, prefs.getLong("lastTwitterId", 0));
			menu.findViewById(R.id.twitter).performClick();
			String toast = ShadowToast.getTextOfLatestToast();
			assertTrue(toast, toast.contains("Tips & tricks for the SAT") && toast.contains("Dec 8 2026"));

			final List<Intent> received = new ArrayList<Intent>();
			menu.registerReceiver(new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					received.add(intent);
				}
			}, new IntentFilter(menu.getPackageName() + ".push"));
			for (Intent started : shadowOf(menu.getApplication()).getAllStartedServices()) {
				if (started.getComponent().getClassName().equals(GexinMainService.class.getName())) {
					push.start(started);
				}
			}
			PushHarness.await(() -> !received.isEmpty());
			assertEquals(2, received.get(0).getIntExtra("action", 0));
			assertEquals(ConnectionState.getClientId(), received.get(0).getStringExtra("clientID"));
			PushHarness.await(() -> WALL.equals(PrefsStore.getString(menu, "dianjin_url", "")));
		} finally {
			System.clearProperty(ApiClient.CATALOG_PROPERTY);
			push.close();
		}
	}

	@Test
	public void sameVersionShowsNoUpdateDialog() throws Exception {
		startWithServerVersion(1);
		assertNotEquals("New Version Available", latestDialogTitle());
	}
}
