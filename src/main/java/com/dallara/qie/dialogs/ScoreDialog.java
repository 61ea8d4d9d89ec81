/*
 * Fills the local scoreboard from the database. For each of five levels it reads a record and
 * shows its score and, except for Level.SAT, its pass count. The SAT score is also kept in a
 * field, so the more button can open OnlineScoreDialog in SCORE_CHECK mode with that score and
 * level for online reporting.
 */
package com.dallara.qie.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.qie.R;
import com.dallara.qie.common.Constants;
import com.dallara.qie.common.DBAdapter;
import com.dallara.qie.common.LevelRecord;

public class ScoreDialog extends Activity {
	
	/**
	 * Set in onCreate; openExamScore sends it as the score extra.
	 */
	private int top_sat_score;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoreboard);   
        
        // All reads happen between open and close, and the database is closed before any click can
        // reach openExamScore, which doesn't use it.
        DBAdapter db = new DBAdapter(this);
    	
    	db.open();
    	LevelRecord currentRecord = db.getLevelRecord(Constants.Level.EASY.getDisplayString());   
        ((TextView)findViewById(R.id.elementary_score)).
    	    		setText(String.valueOf(currentRecord.getScore()));
        ((TextView)findViewById(R.id.elementary_passes)).
    		setText(String.valueOf(currentRecord.getPasses()));
    	currentRecord = db.getLevelRecord(Constants.Level.MEDIUM.getDisplayString()); 
        ((TextView)findViewById(R.id.highschool_score)).
    	    		setText(String.valueOf(currentRecord.getScore()));
        ((TextView)findViewById(R.id.highschool_passes)).
    		setText(String.valueOf(currentRecord.getPasses()));
    	currentRecord = db.getLevelRecord(Constants.Level.HARDFREE.getDisplayString()); 
        ((TextView)findViewById(R.id.college_score)).
    	    		setText(String.valueOf(currentRecord.getScore()));
        ((TextView)findViewById(R.id.college_passes)).
    		setText(String.valueOf(currentRecord.getPasses()));
    	// This level's score is the only one kept after onCreate, and its passes are not shown.
    	currentRecord = db.getLevelRecord(Constants.Level.SAT.getDisplayString());   
    	top_sat_score = currentRecord.getScore();
        ((TextView)findViewById(R.id.sat_score)).
    	    		setText(String.valueOf(currentRecord.getScore()));
    	currentRecord = db.getLevelRecord(Constants.Level.ENDLESS.getDisplayString()); 
        ((TextView)findViewById(R.id.endless_score)).
    	    		setText(String.valueOf(currentRecord.getScore()));
        ((TextView)findViewById(R.id.endless_passes)).
    		setText(String.valueOf(currentRecord.getPasses()));
        db.close();
        
        ImageView satBtn = (ImageView) findViewById(R.id.sat_more_btn);  
        satBtn.setOnClickListener(moreSatListener);
    }
    
    private View.OnClickListener moreSatListener = new View.OnClickListener() {
        public void onClick(View v) {
        	openExamScore(Constants.Level.SAT);        	
        }
    };
    
	/**
	 * The level travels by its enum name so OnlineScoreDialog can rebuild it with valueOf.
	 * SCORE_CHECK makes that screen's close button read back instead of main menu. The score sent
	 * is top_sat_score, matching the only caller, which passes Level.SAT.
	 */
	protected void openExamScore(Constants.Level level) {
		Intent i = new Intent(this, OnlineScoreDialog.class);
		i.putExtra("score", top_sat_score);  
		i.putExtra("scoreMode", Constants.Score_Mode.SCORE_CHECK.name());  		
		i.putExtra("LEVEL", level.name());  		 		
		startActivity(i);  		
	}  
}
