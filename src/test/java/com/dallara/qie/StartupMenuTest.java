package com.dallara.qie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallara.qie.common.Constants;
import com.dallara.qie.common.GameStats;
import com.dallara.qie.dialogs.ScoreDialog;
import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupMenuTest {

	@Test
	public void firstRunShowsIntroductionAndSettingsReachTheGame() {
		StartupMenu menu = Robolectric.setupActivity(StartupMenu.class);
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.intro_title), shadowOf(intro).getTitle().toString());
		intro.dismiss();

		menu.findViewById(R.id.settings).performClick();
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		settings.findViewById(R.id.sound_img).performClick();
		settings.findViewById(R.id.vibrate_btn).performClick();
		settings.findViewById(R.id.shuffle_btn).performClick();
		assertFalse(settings.findViewById(R.id.background_img).isClickable());
		settings.findViewById(R.id.background_btn).performClick();
		settings.findViewById(R.id.background_img).performClick();
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick(); // the black swatch
		settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences prefs = menu.getSharedPreferences("PairUpPrefsFile", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("silentMode", false));
		assertFalse(prefs.getBoolean("vibrateMode", true));
		assertEquals(2, prefs.getInt("shufflePreference", 0));
		assertEquals(Color.BLACK, prefs.getInt("backgroundTheme", 0));

		Intent play = new Intent(menu, Game.class).putExtra("STATS", new GameStats(Constants.Level.EASY));
		Game game = Robolectric.buildActivity(Game.class, play).create().get();
		assertEquals(Color.BLACK, ((ColorDrawable) game.findViewById(R.id.gridview).getBackground()).getColor());
	}

	@Test
	public void menuReachesEveryScreen() {
		StartupMenu menu = Robolectric.setupActivity(StartupMenu.class);
		assertStarts(menu, R.id.play, ChooseLevelActivity.class);
		assertStarts(menu, R.id.scores, ScoreDialog.class);
		assertStarts(menu, R.id.tutorial, Demo.class);

		Facebook.WALL.clear();
		menu.findViewById(R.id.facebook_button).performClick();
		assertEquals("showWall", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		URLSpan[] link = ((Spanned) ((TextView) menu.findViewById(R.id.dallara_link)).getText()).getSpans(0, 100, URLSpan.class);
		assertEquals("http://www.gamestudio.example/?page_id=212", link[0].getURL());
	}

	private static void assertStarts(StartupMenu menu, int buttonId, Class<?> activity) {
		menu.findViewById(buttonId).performClick();
		assertEquals(activity.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
