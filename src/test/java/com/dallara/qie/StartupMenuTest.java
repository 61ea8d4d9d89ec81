package com.dallara.qie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupMenuTest {

	@Test
	public void firstRunShowsIntroductionAndSettingsAreSaved() {
		StartupMenu menu = Robolectric.setupActivity(StartupMenu.class);
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.intro_title), shadowOf(intro).getTitle().toString());
		intro.dismiss();

		menu.findViewById(R.id.settings).performClick();
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		settings.findViewById(R.id.sound_img).performClick();
		settings.findViewById(R.id.vibrate_btn).performClick();
		((ToggleButton) settings.findViewById(R.id.shuffle_btn)).performClick();
		settings.findViewById(R.id.background_btn).performClick();
		ImageView backgroundImg = (ImageView) settings.findViewById(R.id.background_img);
		backgroundImg.performClick();
		ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		SharedPreferences prefs = menu.getSharedPreferences("PairUpPrefsFile", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("silentMode", false));
		assertFalse(prefs.getBoolean("vibrateMode", true));
		assertEquals(2, prefs.getInt("shufflePreference", 0));
	}
}
