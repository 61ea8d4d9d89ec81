package com.dallara.qie.dialogs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallara.common.http.HttpUtils;
import com.dallara.common.http.RequestContent.GAME_TYPE;
import com.dallara.qie.common.Constants.Score_Mode;
import com.dallara.qie.R;
import com.dallara.server.GameServer;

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

	private static OnlineScoreDialog report(int score) {
		Intent intent = new Intent().putExtra("score", score).putExtra("scoreMode", "AFTER_GAME").putExtra("LEVEL", "SAT");
		OnlineScoreDialog dialog = Robolectric.buildActivity(OnlineScoreDialog.class, intent).setup().get();
		dialog.findViewById(R.id.report_online_button).performClick();
		return dialog;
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
}
