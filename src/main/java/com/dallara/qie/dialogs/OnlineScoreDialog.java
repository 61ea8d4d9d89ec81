/*
 * Shows a score handed over in the launching intent and lets the player submit it to an online
 * score service. Submission runs on a worker thread, and its reply is applied on the UI thread. A
 * null reply shows an error toast; otherwise the report button is replaced by one that opens the
 * online ranking page, and the percentile and online top score are filled in. The device id sent
 * with the score is read from the shared preferences file, or generated and saved there when
 * absent.
 */
package com.dallara.qie.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dallara.common.http.HttpUtils;
import com.dallara.common.http.RequestContent.GAME_TYPE;
import com.dallara.common.http.ResponseContent;
import com.dallara.qie.R;
import com.dallara.qie.common.Constants;
import com.dallara.qie.common.Constants.Score_Mode;
import com.dallara.qie.common.DBAdapter;

import java.util.List;

public class OnlineScoreDialog extends Activity {
	
	private int currentScore;
	private Constants.Level difficultyLevel;
	private Score_Mode scoreMode;
	private Button reportOnlineButton;
	private Button viewOnlineButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examstats);   
        
        // scoreMode is optional: null or blank means AFTER_GAME. Any other value must be an exact
        // Score_Mode name, or valueOf throws.
        String scoreModeStr = getIntent().getStringExtra("scoreMode");
        if (scoreModeStr == null || "".equals(scoreModeStr.trim())) {
		    scoreMode = Score_Mode.AFTER_GAME;
        } else {
        	scoreMode = Score_Mode.valueOf(scoreModeStr);
        }
    	currentScore = getIntent().getIntExtra("score", 0);
    	
	    String currentDifficultyLevelStr = getIntent().getStringExtra("LEVEL");
	    // LEVEL is required, since Enum.valueOf throws on a null or unknown name.
	    difficultyLevel = Constants.Level.valueOf(currentDifficultyLevelStr);
	    	    
        ((TextView)findViewById(R.id.current_score_label)).setText(R.string.sat_score);
        TextView currentScoreText = ((TextView)findViewById(R.id.current_score));
        currentScoreText.setText(String.valueOf(currentScore));  
        
        reportOnlineButton = (Button) findViewById(R.id.report_online_button);  
        reportOnlineButton.setOnClickListener(reportOnlineListener);
        Button closeBtn = (Button) findViewById(R.id.main_menu_button);
        // After a game the close button reads main menu, in other modes back; either way it only
        // finishes this activity.
        closeBtn.setText((scoreMode == Score_Mode.AFTER_GAME) ?
        		R.string.btn_mainmenu : R.string.btn_back);
        closeBtn.setOnClickListener(closeOnlineListener);
        
        viewOnlineButton = (Button) findViewById(R.id.view_online_button);
        // Stays hidden until reportOnline gets a non-null reply.
        viewOnlineButton.setVisibility(View.GONE);
        viewOnlineButton.setOnClickListener(viewOnlineListener);

    }
    
    private View.OnClickListener reportOnlineListener = new View.OnClickListener() {
        public void onClick(View v) {
        	reportOnline();        	
        }
    };
    
    private View.OnClickListener closeOnlineListener = new View.OnClickListener() {
        public void onClick(View v) {
	    	finish();
        }
    };
    
    private View.OnClickListener viewOnlineListener = new View.OnClickListener() {
        public void onClick(View v) {
    		// The level's enum name goes into the query string, so the page matches the level of
    		// the score sent.
    		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
    				"http://www.gamestudio.example/?page_id=126&level=" 
    						+ difficultyLevel.name()));
    		myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
    		startActivity(myIntent);	        	
        }
    };    
    
    protected void reportOnline() {        	
    	// Resolved before the worker starts; the thread captures it as a final local.
    	final String deviceId = getOrCreateDeviceId();
    	// the score is sent off the UI thread; its answer is shown on the UI thread
    	new Thread() {
    		public void run() {
		    	final ResponseContent rc = HttpUtils.sendScore(
		    			currentScore, difficultyLevel.name(), deviceId,
		    			"Anonymous", scoreMode, GAME_TYPE.qie);
		    	runOnUiThread(new Runnable() {
		    		public void run() {
				    	if (rc == null) {
				    		Toast toast = Toast.makeText(OnlineScoreDialog.this,
				    			    R.string.error_accessing_internet, 
				    			    Toast.LENGTH_LONG);
				    			toast.setGravity(Gravity.CENTER, 0, 0);
				    			toast.show();
				    	} else {
					    	reportOnlineButton.setVisibility(View.GONE);
					    	viewOnlineButton.setVisibility(View.VISIBLE);
					    	// The percentile is the share of players ranked below this score: rank
					    	// 25 of 100 gives 100 × (1 − 0.25) = 75, shown as "75%". Zero total
					    	// players counts as 100. The result is clamped to 1..99, so rank 1 of
					    	// 1000 (99.9) shows 99%.
					    	float percentileFloat = 100F * (1F - 
					    			(rc.getTotalPlayers()==0 ? 0 
					    				: ((float)rc.getRank() / rc.getTotalPlayers())));
					    	int percentileInt = (percentileFloat < 1) ? 1 
					    			: ((percentileFloat > 99) ? 99 : (int) percentileFloat);
					    	String currentPercentile  = String.format("%d%%", percentileInt);
					    	int onlineTopScore = rc.getInternetTopScore();
					        TextView topScoreText = (TextView) findViewById(R.id.online_top_score);
					        topScoreText.setText(String.valueOf(onlineTopScore));	        
					        TextView percentileText = (TextView) findViewById(R.id.current_percentile);
					        percentileText.setText(currentPercentile);	        
				    	}
		    		}
		    	});
    		}
    	}.start();
    }    
    
	/**
	 * Reuses the id stored under deviceId, the key that MenuActivity.checkDeviceId also fills.
	 * Otherwise it joins the two cert counts, every stored score and the current time in
	 * milliseconds, and keeps the String hashCode of that text in decimal, so the id can be
	 * negative. The id is committed so later calls return it unchanged, and synchronized keeps two
	 * callers on this activity from each generating and saving an id.
	 */
	private synchronized String getOrCreateDeviceId() {
		SharedPreferences settings = getSharedPreferences("PairUpPrefsFile", 
				Context.MODE_PRIVATE);
        String deviceId = settings.getString("deviceId", null);  
        if (deviceId == null) {
        	DBAdapter db = new DBAdapter(this);
        	
        	db.open();
        	List<Integer> topScores = db.getAllScores();
        	int top_sat_score = db.getCertsCount(Constants.Level.SAT.getDisplayString());   
        	int top_gre_score = db.getCertsCount(Constants.Level.GRE.getDisplayString());
        	db.close();
        	deviceId = String.valueOf(top_sat_score) + String.valueOf(top_gre_score);
        	for (int s : topScores) {
        		deviceId += String.valueOf(s);
        	}
        	deviceId += String.valueOf(System.currentTimeMillis());        	
        	deviceId = String.valueOf(deviceId.hashCode());
        	
        	SharedPreferences.Editor editor = settings.edit();
    		editor.putString("deviceId", deviceId);
    		editor.commit();
        }
		return deviceId;
	}    
}
