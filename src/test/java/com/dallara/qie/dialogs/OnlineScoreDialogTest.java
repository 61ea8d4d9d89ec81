package com.dallara.qie.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallara.common.http.HttpUtils;
import com.dallara.common.http.RequestContent.GAME_TYPE;
import com.dallara.qie.common.Constants.Score_Mode;
import com.dallara.qie.R;
import com.dallara.server.GameServer;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineScoreDialogTest {
	private static final String LOOPBACK = System.getProperty(HttpUtils.SERVER_PROPERTY);

	@After
	public void resetServer() {
		System.setProperty(HttpUtils.SERVER_PROPERTY, LOOPBACK);
	}

	private static OnlineScoreDialog report(int score) throws InterruptedException {
		Intent intent = new Intent().putExtra("score", score).putExtra("scoreMode", "AFTER_GAME").putExtra("LEVEL", "SAT");
		OnlineScoreDialog dialog = Robolectric.buildActivity(OnlineScoreDialog.class, intent).setup().get();
		dialog.findViewById(R.id.report_online_button).performClick();
		awaitAnswer(dialog);
		return dialog;
	}

	/** The score is sent on a background thread: waits for its answer on the screen. */
	private static void awaitAnswer(OnlineScoreDialog dialog) throws InterruptedException {
		View viewOnline = dialog.findViewById(R.id.view_online_button);
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0 && viewOnline.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void reportShowsPercentileAndTopScore() throws Exception {
		GameServer server = new GameServer(1, "");
		try {
			System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
			for (int score : new int[] { 100, 200, 3000 }) {
				HttpUtils.sendScore(score, "SAT", "player" + score, "Anonymous", Score_Mode.AFTER_GAME, GAME_TYPE.qie);
			}
			OnlineScoreDialog dialog = report(500); // second of four players
			assertEquals("50%", ((TextView) dialog.findViewById(R.id.current_percentile)).getText().toString());
			assertEquals("3000", ((TextView) dialog.findViewById(R.id.online_top_score)).getText().toString());
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_online_button).getVisibility());

			// view online opens the ranking in whichever browser the device has
			ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
			shadowOf(dialog.getPackageManager()).addActivityIfNotPresent(browser);
			IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addCategory(Intent.CATEGORY_BROWSABLE);
			filter.addDataScheme("http");
			shadowOf(dialog.getPackageManager()).addIntentFilterForActivity(browser, filter);
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			dialog.findViewById(R.id.view_online_button).performClick();
			Intent page = shadowOf(dialog).getNextStartedActivity();
			assertEquals(Uri.parse("http://www.gamestudio.example/?page_id=126&level=SAT"), page.getData());
			assertNull(page.getComponent());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerShowsTheErrorToast() throws Exception {
		GameServer server = new GameServer(1, "");
		System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
		server.stop();
		OnlineScoreDialog dialog = report(500);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_accessing_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.report_online_button).getVisibility());
	}

	@Test
	public void aServerThatDoesNotAnswerDoesNotHoldTheScreen() throws Exception {
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
		Intent intent = new Intent().putExtra("score", 500).putExtra("scoreMode", "AFTER_GAME").putExtra("LEVEL", "SAT");
		OnlineScoreDialog dialog = Robolectric.buildActivity(OnlineScoreDialog.class, intent).setup().get();
		long start = System.nanoTime();
		dialog.findViewById(R.id.report_online_button).performClick();
		assertTrue(System.nanoTime() - start < 3000000000L); // the score's read waits up to 6 s
		silent.close();
		awaitAnswer(dialog);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_accessing_internet), ShadowToast.getTextOfLatestToast());
	}
}
