/*
 * Wraps an SQLite database with two tables: certificates, one row per level label holding a pass
 * count and a best score, and scores, a list of top scores that insertScores trims to ten. open()
 * must run before any other method, because every query uses the database it stores. The nested
 * helper creates both tables on first open, seeding seven zeroed level rows and any scores read
 * from a private file, and on upgrade it rebuilds certificates while carrying old counts across.
 * Read methods catch query errors and fall back to zero or empty results.
 */
package com.dallara.qie.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dallara.qie.common.Constants.Level;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DBAdapter {
	public static final String KEY_RANK = "rank";
	public static final String KEY_SCORE = "score";
	public static final String KEY_LEVEL = "level";
	public static final String KEY_COUNT = "count";

	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "qie";
	private static final String DATABASE_TABLE_CERTS = "certificates";
	private static final String DATABASE_TABLE_SCORES = "scores";
	private static final int DATABASE_VERSION = 2;

	/**
	 * level is the primary key, so each label has at most one row.
	 */
	private static final String DB_CREATE_CERTS =
		"create table " + DATABASE_TABLE_CERTS +
		" (level text primary key, count integer not null, score integer not null);";
	private static final String DB_CREATE_SCORES =
		"create table " + DATABASE_TABLE_SCORES + 
		" (rank integer primary key autoincrement, score integer not null);";


	private final Context context;

	private DatabaseHelper DBHelper;
	/**
	 * Stays null until open() is called.
	 */
	private SQLiteDatabase db;

	public DBAdapter(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}


	//---opens the database---
	public DBAdapter open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---	
	public void close() 
	{
		DBHelper.close();
	}
	
	/**
	 * Treats the last element from getAllScores as the lowest score. A score is added when fewer
	 * than ten are stored or it beats that lowest; the list is then sorted high to low, the table
	 * emptied and up to ten rows written back. Example: ten stored scores ending in 50 and
	 * newScore 70 give eleven sorted values, the first ten are written and 50 is lost; newScore 50
	 * only ties the lowest and changes nothing.
	 */
	public void insertScores(int newScore){
		List<Integer> scores = getAllScores();
		if(scores.size() < 10 || scores.get(scores.size()-1) < newScore){
			scores.add(newScore);
			Collections.sort(scores, Collections.reverseOrder());
			//Delete existing scores
			db.execSQL("DELETE FROM scores");
			
			ContentValues initialValues = new ContentValues();
			int count=0;
			for(int curScore : scores){
				initialValues.clear();
				initialValues.put(KEY_SCORE, curScore);
				db.insert(DATABASE_TABLE_SCORES, null, initialValues);
				// Stops after the tenth insert, so at most ten rows remain.
				if(++count>=10) break;
			}
		}
	}

	/**
	 * Levels sharing a display label, such as HARD and HARDFREE, update the same row.
	 */
	public void upsertScores(Level currentLevel, int score, boolean pass) {
		String level = currentLevel.getDisplayString();
		upsertScores(level, score, pass);
	}
	
	/**
	 * Read-modify-write on one level row: a missing row or a failed query starts from count 0 and
	 * score 0, the stored score becomes the larger of old and new, and the count rises by one only
	 * when pass is true. The update is tried first, and when it matches no row the values are
	 * inserted as a new row. Example: stored (count 2, score 300) with score 250 and pass true
	 * becomes (3, 300).
	 */
	public void upsertScores(String level, int score, boolean pass){
		int count = 0;
		int topScore = 0;
		Cursor mCursor = null;
		try{
			mCursor = db.query(true, DATABASE_TABLE_CERTS, new String[]
				{KEY_COUNT, KEY_SCORE}, 
				KEY_LEVEL + "=?"
				, new String[] {level},
				null, null, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
			if (mCursor != null && mCursor.moveToFirst()) {
				count = mCursor.getInt(0);
				topScore = mCursor.getInt(1);
			}
		} finally {
			if (mCursor != null) mCursor.close();
		}
		topScore = (topScore < score) ? score : topScore;
		count = pass ? count+1 : count;
		ContentValues args = new ContentValues();
		args.put(KEY_COUNT, count);
		args.put(KEY_SCORE, topScore);
		int updateRowCnt = db.update(DATABASE_TABLE_CERTS, args
				, KEY_LEVEL + "=?"
				, new String[] {level});
		if(updateRowCnt <= 0){
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_LEVEL, level);
			initialValues.put(KEY_COUNT, count);
			initialValues.put(KEY_SCORE, topScore);
			db.insert(DATABASE_TABLE_CERTS, null, initialValues);
		}
	}
	
	/**
	 * The query has no ORDER BY, so rows come back in whatever order the database returns them.
	 * The cursor starts before the first row and the loop advances until isLast; on an empty table
	 * isLast is false, the first read throws, and the catch leaves the list empty.
	 */
	public List<Integer> getAllScores(){
		List<Integer> scores = new LinkedList<Integer>();
		Cursor mCursor = null;
		try{
			mCursor = db.query(DATABASE_TABLE_SCORES, new String[]
					{KEY_SCORE} 
					, null, null, null, null, null);
			while(mCursor != null && ! mCursor.isLast()){
				mCursor.moveToNext();
				int score = mCursor.getInt(0);
				scores.add(score);
			}
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			if (mCursor != null) mCursor.close();
		}
		return scores;
	}

	/**
	 * Returns 0 when there is no row or the query failed; despite the throws clause, query errors
	 * are caught and printed here.
	 */
	public int getCertsCount(String level) throws SQLException
	{
		Cursor mCursor = null;
		try{
			mCursor = db.query(true, DATABASE_TABLE_CERTS, new String[] {KEY_COUNT}, 
					KEY_LEVEL + "=?"
					, new String[] {level},
					null, null, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}    
		try {
			if (mCursor != null && mCursor.moveToFirst())
				return mCursor.getInt(0);
			return 0;
		} finally {
			if (mCursor != null) mCursor.close();
		}
	}
	
	public int getCertsScore(String level) throws SQLException
	{
		Cursor mCursor = null;
		try{
			mCursor = db.query(true, DATABASE_TABLE_CERTS, new String[] {KEY_SCORE}, 
					KEY_LEVEL + "=?"
					, new String[] {level},
					null, null, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}    
		try {
			if (mCursor != null && mCursor.moveToFirst())
				return mCursor.getInt(0);
			return 0;
		} finally {
			if (mCursor != null) mCursor.close();
		}
	}
	
	/**
	 * Passes count, then score, to LevelRecord, or (0, 0) when no row is found.
	 */
	public LevelRecord getLevelRecord(String level) throws SQLException
	{
		Cursor mCursor = null;
		try{
			mCursor = db.query(true, DATABASE_TABLE_CERTS, new String[] {KEY_COUNT, KEY_SCORE}, 
					KEY_LEVEL + "=?"
					, new String[] {level},
					null, null, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}    
		try {
			if (mCursor != null && mCursor.moveToFirst())
				return new LevelRecord(mCursor.getInt(0), mCursor.getInt(1));
			return new LevelRecord(0,0);
		} finally {
			if (mCursor != null) mCursor.close();
		}
	}
	
	/**
	 * Maps each label to its best score; an empty table behaves as in getAllScores.
	 */
	public Map<String, Integer> getAllLevelScores() throws SQLException
	{
		Map<String, Integer> records = new HashMap<String, Integer>();
		Cursor mCursor = null;
		try{
			mCursor = db.query(true, DATABASE_TABLE_CERTS, new String[] {KEY_LEVEL, KEY_SCORE}, 
					null
					, null,
					null, null, null, null);
			while(mCursor != null && ! mCursor.isLast()){
				mCursor.moveToNext();
				String level = mCursor.getString(0);
				int score = mCursor.getInt(1);
				records.put(level, score);
			}
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			if (mCursor != null) mCursor.close();
		}
		return records;
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Kept so initScores can open the app's private score file.
			this.context = context;
		}

		private final Context context;
		
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL(DB_CREATE_CERTS);
			initCerts(db);
			db.execSQL(DB_CREATE_SCORES);
			initScores(db);
		}

		/**
		 * Only certificates is rebuilt, and scores is kept when present. Level counts are read
		 * first, the table dropped, recreated and seeded with zeros, then each saved count is
		 * written back by label: for SAT and GRE the old count goes into the score column, for the
		 * others into count. A label with no seeded row matches nothing in the update and is lost.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, 
				int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion 
					+ " to "
					+ newVersion + ", which will destroy all old data");
			Cursor mCursor = null;
			try{
				mCursor = db.query(true, DATABASE_TABLE_CERTS, new String[] 
							{KEY_LEVEL, KEY_COUNT}, 
							null, null, null, null, null, null);
			}catch(Exception e){
				e.printStackTrace();
			}    
			Map<String, Integer> map = new HashMap<String, Integer>();
			if (mCursor != null && mCursor.moveToFirst()) {
				while(!mCursor.isAfterLast()){
					String name = mCursor.getString(0);
					int cnt = mCursor.getInt(1);
					map.put(name, cnt);
					mCursor.moveToNext();
				}
			}
			mCursor.close();
			
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_CERTS);
			db.execSQL(DB_CREATE_CERTS);
			initCerts(db);
			if (oldVersion < 2) { // version 1 had no scores table
				db.execSQL(DB_CREATE_SCORES);
				initScores(db);
			}
			
			for(String name : map.keySet()){
				int cnt = map.get(name);
				ContentValues initialValues = new ContentValues();
				if(Level.SAT.getDisplayString().equals(name)
				|| Level.GRE.getDisplayString().equals(name)){
					initialValues.put(KEY_SCORE, cnt);
				}else{
					initialValues.put(KEY_COUNT, cnt);
				}
				db.update(DATABASE_TABLE_CERTS, initialValues, 
						KEY_LEVEL + "=?"
						, new String[] {name});
			}
		}
		
		private static final String highScoreFileName = "highscoresfile";
		/**
		 * Reads one integer per line; a missing file or a non-numeric line ends reading quietly,
		 * and values parsed before that point are still inserted in file order.
		 */
		private void initScores(SQLiteDatabase db){
			List<Integer> highScores = new LinkedList<Integer>();
			try {
			    FileInputStream scoreFile = context.openFileInput(highScoreFileName);
			    BufferedReader br = new BufferedReader(new InputStreamReader(scoreFile));
			    String currentScore;
			    while ((currentScore = br.readLine()) != null) {
			        highScores.add(Integer.valueOf(currentScore));
			    }
			    br.close();
			} catch (Exception e) {
			}
			ContentValues initialValues = new ContentValues();
			for(int score : highScores){
				initialValues.clear();
				initialValues.put(KEY_SCORE, score);
				db.insert(DATABASE_TABLE_SCORES, null, initialValues);
			}
		}
		
		/**
		 * Seeds seven labels at zero; any other label, such as "Pre School" or "Endless", gets a
		 * row only when upsertScores inserts one.
		 */
		private void initCerts(SQLiteDatabase db){
			insertCertsRow(db, Level.EASY.getDisplayString(), 0, 0);
			insertCertsRow(db, Level.MEDIUM.getDisplayString(), 0, 0);
			insertCertsRow(db, Level.HARD.getDisplayString(), 0, 0);
			insertCertsRow(db, Level.CRAZY.getDisplayString(), 0, 0);
			insertCertsRow(db, Level.SAT.getDisplayString(), 0, 0);
			insertCertsRow(db, Level.GRE.getDisplayString(), 0, 0);
			insertCertsRow(db, Level.INSANE.getDisplayString(), 0, 0);
		}
		
		/**
		 * Returns the new row id, or -1 when SQLite rejects the insert, for example on a duplicate
		 * level key.
		 */
		private long insertCertsRow(SQLiteDatabase db, String level, int cnt, int score) 
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_LEVEL, level);
			initialValues.put(KEY_COUNT, cnt);
			initialValues.put(KEY_SCORE, score);
			return db.insert(DATABASE_TABLE_CERTS, null, initialValues);
		}

	}   
}
