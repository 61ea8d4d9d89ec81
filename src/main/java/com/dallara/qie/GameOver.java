package com.dallara.qie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallara.qie.common.Constants;
import com.dallara.qie.common.GameStats;
import com.dallara.qie.dialogs.OnlineScoreDialog;
import com.facebook.android.FBButton;
import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;

public class GameOver extends Activity {

	private GameStats stats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameover);
		stats = (GameStats) getIntent().getParcelableExtra(Constants.GAME_STATS);
		int resultCode = getIntent().getIntExtra(Constants.RESULT_CODE, Activity.RESULT_OK);

		int resultResId;
		switch (resultCode) {
		case Constants.RESULT_EXAM_DONE:
			resultResId = R.string.gameover_exam;
			Button onlineButton = (Button) findViewById(R.id.check_online_button);
			onlineButton.setVisibility(View.VISIBLE);
			onlineButton.setOnClickListener(checkOnlineListener);
			break;
		case Constants.RESULT_TIMEOUT:
			resultResId = R.string.gameover_timeout;
			break;
		case Constants.RESULT_NOSHUFFLE:
			resultResId = R.string.gameover_noshuffle;
			break;
		default:
			resultResId = R.string.gameover_cleared;
		}
		((TextView) findViewById(R.id.gameover_result)).setText(resultResId);
		TextView scoreText = (TextView) findViewById(R.id.gameover_score);
		scoreText.setText(R.string.score_label);
		scoreText.append(String.valueOf(stats.getScore()));

		Facebook facebook = new Facebook();
		SessionStore.restore(facebook, this);
		((FBButton) findViewById(R.id.facebook_button)).init(facebook, stats, Constants.Game_Type.PAIRUPFREE);
	}

	private View.OnClickListener checkOnlineListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(GameOver.this, OnlineScoreDialog.class);
			i.putExtra(Constants.SCORE, stats.getScore());
			i.putExtra(Constants.SCORE_MODE, Constants.Score_Mode.AFTER_GAME.name());
			i.putExtra(Constants.DIFFICULTY_LEVEL, stats.getLevel().name());
			startActivity(i);
			finish();
		}
	};
}
