package com.dallara.qie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.common.http.TwitHelper;
import com.dallara.common.http.UpdateHelper;
import com.dallara.opengl.SnowPanel;
import com.dallara.qie.common.MenuActivity;
import com.dallara.qie.dialogs.ScoreDialog;
import com.facebook.android.FBButton;
import com.igexin.sdk.GexinMainService;
import com.selnotor.selnotorPlatform;

public class StartupMenu extends MenuActivity {

	public static final Uri PRO_URI = Uri.parse("market://details?id=com.dallara.qiepro");

	private static final int SNOWFLAKE_COUNT = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		startSoundId = R.raw.game_pass;
		shakeSoundId = R.raw.shuffle;
		colorPickerTitleId = R.string.color_picker_title;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		((SnowPanel) findViewById(R.id.snow_panel)).init(R.drawable.startup_background,
				dm.widthPixels, dm.heightPixels, SNOWFLAKE_COUNT);

		findViewById(R.id.play).setOnClickListener(startActivityListener(ChooseLevelActivity.class));
		findViewById(R.id.scores).setOnClickListener(startActivityListener(ScoreDialog.class));
		findViewById(R.id.tutorial).setOnClickListener(startActivityListener(Demo.class));
		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openSettings(R.layout.settings, R.id.sound_img, R.id.vibrate_btn, R.id.shuffle_btn,
						R.id.background_btn, R.id.background_img, R.string.ok, R.string.settings,
						android.R.drawable.ic_menu_preferences);
			}
		});
		findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TwitHelper.showTwit(StartupMenu.this, false);
			}
		});
		((FBButton) findViewById(R.id.facebook_button)).init(mFacebook, null, null);
		configureDallaraLink((TextView) findViewById(R.id.dallara_link));

		Animation jump = AnimationUtils.loadAnimation(this, R.anim.toleft);
		jump.setAnimationListener(new JumpAnimationListener(R.id.play, R.id.settings));
		findViewById(R.id.title).startAnimation(jump);

		selnotorPlatform.initialize(this, getResources().getInteger(R.integer.selnotor_app_id),
				getString(R.string.selnotor_app_key));
		startService(new Intent(this, GexinMainService.class));
		new UpdateHelper(this);
		new TwitHelper(this);
	}

	@Override
	protected void onDestroy() {
		selnotorPlatform.destory(this);
		super.onDestroy();
	}

	private View.OnClickListener startActivityListener(final Class<?> activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(StartupMenu.this, activity));
			}
		};
	}

	@Override
	protected void openIntroductionDialog() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.intro_title)
			.setMessage(R.string.intro_msg)
			.setPositiveButton(R.string.tutorial, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(StartupMenu.this, Demo.class));
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	@Override
	protected void renderSoundImg(ImageView soundImg) {
		soundImg.setImageResource(isSilent ? R.drawable.unmute : R.drawable.mute);
	}
}
