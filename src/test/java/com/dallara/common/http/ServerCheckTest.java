package com.dallara.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dallara.qie.R;
import com.dallara.qie.StartupMenu;
import com.dallara.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerCheckTest {

	private static final String TIMELINE = "<statuses><status><created_at>Tue Dec 08 10:00:00 +0000 2026</created_at>"
			+ "<id>42</id><text>Two new levels!</text><user><id>7</id></user></status></statuses>";

	private GameServer server;

	@After
	public void stopServer() {
		System.clearProperty(HttpUtils.SERVER_PROPERTY);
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

	@Test
	public void newerVersionShowsTheUpdateDialog() throws Exception {
		startWithServerVersion(2);
		assertEquals("New Version Available", latestDialogTitle());
	}

	@Test
	public void sameVersionShowsNoUpdateDialog() throws Exception {
		startWithServerVersion(1);
		assertNotEquals("New Version Available", latestDialogTitle());
	}

	@Test
	public void timelineIsStoredAndShown() throws Exception {
		StartupMenu menu = startWithServerVersion(1);
		SharedPreferences prefs = menu.getSharedPreferences("DallaRaPrefs" + menu.getPackageName(), 0);
		assertEquals(42, prefs.getLong("lastTwitterId", 0));
		menu.findViewById(R.id.twitter).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.contains("Two new levels!") && toast.contains("Dec 8 2026"));
	}
}
