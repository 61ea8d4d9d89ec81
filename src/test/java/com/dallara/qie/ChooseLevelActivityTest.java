package com.dallara.qie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import com.dallara.qie.common.Constants.Level;
import com.dallara.qie.common.DBAdapter;
import com.dallara.qie.common.GameStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseLevelActivityTest {

	@Test
	public void ratingsComeFromTheCertificatesTable() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.upsertScores(Level.EASY, 400, true);
		db.upsertScores(Level.SAT, 5000, false);
		db.close();
		ChooseLevelActivity chooser = Robolectric.setupActivity(ChooseLevelActivity.class);
		assertEquals(1.5f, rating(chooser, R.id.level_easy_rating), 0.01f);
		assertEquals(3f, rating(chooser, R.id.level_sat_rating), 0.01f);
		assertEquals(0f, rating(chooser, R.id.level_medium_rating), 0.01f);
	}

	@Test
	public void freeLevelsStartAGameAtOnce() {
		ChooseLevelActivity chooser = Robolectric.setupActivity(ChooseLevelActivity.class);
		assertStartsGame(chooser, R.id.easy_layout, Level.EASY);
		assertStartsGame(chooser, R.id.level_medium_img, Level.MEDIUM);
		assertStartsGame(chooser, R.id.hard_layout, Level.HARDFREE);
		assertStartsGame(chooser, R.id.level_crazy_img, Level.CRAZYFREE);
	}

	@Test
	public void satAndEndlessAskBeforeStarting() {
		ChooseLevelActivity chooser = Robolectric.setupActivity(ChooseLevelActivity.class);
		askThenStart(chooser, R.id.sat_layout, R.string.sat_startup_msg, Level.SAT);
		askThenStart(chooser, R.id.level_endless_img, R.string.endless_startup_msg, Level.ENDLESS);
	}

	@Test
	public void greAndTheEndOfTheFreeStagesOfferTheUpgrade() {
		ChooseLevelActivity chooser = Robolectric.setupActivity(ChooseLevelActivity.class);
		chooser.findViewById(R.id.gre_layout).performClick();
		assertNull(shadowOf(chooser).peekNextStartedActivityForResult());
		AlertDialog upgrade = assertUpgradeShown(chooser);
		upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(StartupMenu.PRO_URI, market.getData());

		chooser.findViewById(R.id.crazy_layout).performClick();
		IntentForResult game = shadowOf(chooser).getNextStartedActivityForResult();
		shadowOf(chooser).receiveResult(game.intent, 8, null);
		assertUpgradeShown(chooser);
	}

	private static float rating(ChooseLevelActivity chooser, int id) {
		return ((RatingBar) chooser.findViewById(id)).getRating();
	}

	private static AlertDialog assertUpgradeShown(ChooseLevelActivity chooser) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(chooser.getString(R.string.upgrade_dialog_title), shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void askThenStart(ChooseLevelActivity chooser, int id, int messageId, Level level) {
		chooser.findViewById(id).performClick();
		assertNull(shadowOf(chooser).peekNextStartedActivityForResult());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(chooser.getString(messageId), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertGame(shadowOf(chooser).getNextStartedActivityForResult(), level);
	}

	private static void assertStartsGame(ChooseLevelActivity chooser, int id, Level level) {
		chooser.findViewById(id).performClick();
		assertGame(shadowOf(chooser).getNextStartedActivityForResult(), level);
	}

	private static void assertGame(IntentForResult started, Level level) {
		assertEquals(Game.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(0, started.requestCode);
		assertEquals(level, ((GameStats) started.intent.getParcelableExtra("STATS")).getLevel());
	}
}
