package com.dallara.qie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallara.qie.common.Constants;
import com.dallara.qie.common.GameStats;
import com.dallara.qie.dialogs.OnlineScoreDialog;
import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	private static GameOver gameOver(Constants.Level level, int score, int resultCode) {
		GameStats stats = new GameStats(level, 3, score, 0, 0, 0);
		Intent intent = new Intent().putExtra("STATS", stats).putExtra("resultCode", resultCode);
		return Robolectric.buildActivity(GameOver.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheOutcomeAndScore() {
		GameOver cleared = gameOver(Constants.Level.EASY, 420, Activity.RESULT_OK);
		assertEquals(cleared.getString(R.string.gameover_cleared), text(cleared, R.id.gameover_result));
		assertEquals("Score: 420", text(cleared, R.id.gameover_score));
		assertEquals(View.GONE, cleared.findViewById(R.id.check_online_button).getVisibility());

		GameOver timeout = gameOver(Constants.Level.EASY, 0, Constants.RESULT_TIMEOUT);
		assertEquals(timeout.getString(R.string.gameover_timeout), text(timeout, R.id.gameover_result));
		GameOver noShuffle = gameOver(Constants.Level.EASY, 0, Constants.RESULT_NOSHUFFLE);
		assertEquals(noShuffle.getString(R.string.gameover_noshuffle), text(noShuffle, R.id.gameover_result));
	}

	@Test
	public void examOpensTheOnlineScore() {
		GameOver exam = gameOver(Constants.Level.SAT, 1234, Constants.RESULT_EXAM_DONE);
		assertEquals(exam.getString(R.string.gameover_exam), text(exam, R.id.gameover_result));
		exam.findViewById(R.id.check_online_button).performClick();
		Intent online = shadowOf(exam).getNextStartedActivity();
		assertEquals(OnlineScoreDialog.class.getName(), online.getComponent().getClassName());
		assertEquals(1234, online.getIntExtra("score", 0));
		assertEquals("AFTER_GAME", online.getStringExtra("scoreMode"));
		assertEquals("SAT", online.getStringExtra("LEVEL"));
	}

	@Test
	public void facebookButtonPostsTheScore() throws InterruptedException {
		Facebook.WALL.clear();
		GameOver cleared = gameOver(Constants.Level.MEDIUM, 777, Activity.RESULT_OK);
		View facebookButton = cleared.findViewById(R.id.facebook_button);
		facebookButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50); // the post is sent on a background thread
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(1, Facebook.WALL.size());
		String message = Facebook.WALL.get(0).getString("message");
		assertTrue(message, message.contains("High School") && message.contains("777"));
		assertEquals(View.GONE, facebookButton.getVisibility());
		assertEquals(cleared.getString(R.string.facebook_post_done), ShadowToast.getTextOfLatestToast());
	}
}
