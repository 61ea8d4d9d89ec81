/*
 * Gathers the values the game's classes share: a keyword list filled when the class loads, key
 * names for saved settings and state, event and action label strings, integer result and sound
 * codes, server URLs, and enums for score mode, game type and difficulty level. Except for the
 * public keywords list, which any caller can modify, nothing here changes after loading. Level
 * ties each difficulty to its board size, time, hint and shuffle allowances, type count, display
 * label, exam flag and stage cap, and DBAdapter uses that display label as the row key for
 * per-level records.
 */
package com.dallara.qie.common;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Constants{
	/**
	 * The capacity of 16 is only a starting size: the static block adds 17 entries, so the list
	 * grows on the last add, and entries keep the order they were added in.
	 */
	public static List<String> keywords = new ArrayList<String>(16);
	static{
		keywords.add("android device");
		keywords.add("iphone+game");
		keywords.add("android+application+game");
		keywords.add("android accessories");
		keywords.add("android+case+dock");
		keywords.add("online+social+game");
		keywords.add("puzzles+brainteaser");
		keywords.add("mobile applicatioin");
		keywords.add("mobile+gaming");
		keywords.add("play+game");
		keywords.add("kids game");
		keywords.add("mind game");
		keywords.add("brain riddle");
		keywords.add("mobile themes");
		keywords.add("bejeweled");
		keywords.add("mobile wallpaper");
		keywords.add("free mobile software");
	}
	
	/**
	 * Color.rgb packs the three channels into one ARGB int with alpha fixed at 255, so this color
	 * is fully opaque.
	 */
	public static final int DEFAULT_BACKGROUND_COLOR = Color.rgb(15, 50, 80);
	
	public static final String PREFS_NAME = "PairUpPrefsFile";
	public static final String PRODUCTS_URL = "http://www.gamemaker.example/?page_id=212";
	public static final String SCOREBOARD_URL = "http://www.gamemaker.example/?page_id=126";
	public static final String APP_ID = "YOUR_APP_ID";

	/**
	 * Key strings; DIFFICULTY_LEVEL's text is upper case while its neighbours are camel case, so
	 * look keys up through the constants rather than retyping the text.
	 */
	public static final String CHECKER_BOARD = "checkerBoard";
	public static final String LAST_CHECKED = "lastChecked";
	public static final String HINT_LEFT = "hintLeft";
	public static final String SHAKE_LEFT = "shakeLeft";
	public static final String SCORE = "score";
	public static final String TIME_PROGRESS = "timeProgress";
	public static final String DIFFICULTY_LEVEL = "LEVEL";
	public static final String SCORE_MODE = "scoreMode";
	
	public static final String EVENT_DEVICE_TRACK = "DEVICE_TRACK";
	public static final String EVENT_INFO_CENTER = "INFO_CENTER";
	public static final String EVENT_GAME_START = "GAME_START";
	public static final String EVENT_TUTORIAL = "TUTORIAL";
	public static final String EVENT_INGAME_UPGRADE = "INGAME_UPGRADE";
	public static final String EVENT_GAME_OVER = "GAME_OVER";
	public static final String EVENT_OS_TRACK = "OS_TRACK";
	
	public static final String GAME_STATS = "STATS";
    public static final String GAME_STAGE = "STAGE";
	
	/**
	 * Each school level has a FAILED, SUCCESS and ABANDONED label, with its start label further
	 * down; SAT and GRE have SUCCESS and ABANDONED but no FAILED, while ENDLESS has FAILED and
	 * SUCCESS but no ABANDONED.
	 */
	public static final String ACTION_COLLEGE_FAILED = "COLLEGE_FAILED";
	public static final String ACTION_COLLEGE_SUCCESS = "COLLEGE_SUCCESS";
	public static final String ACTION_COLLEGE_ABANDONED = "COLLEGE_ABANDONED";
	public static final String ACTION_HIGH_SCHOOL_FAILED = "HIGH_SCHOOL_FAILED";
	public static final String ACTION_HIGH_SCHOOL_SUCCESS = "HIGH_SCHOOL_SUCCESS";
	public static final String ACTION_HIGH_SCHOOL_ABANDONED = "HIGH_SCHOOL_ABANDONED";
	public static final String ACTION_ELEMENTARY_FAILED = "ELEMENTARY_FAILED";
	public static final String ACTION_ELEMENTARY_SUCCESS = "ELEMENTARY_SUCCESS";
	public static final String ACTION_ELEMENTARY_ABANDONED = "ELEMENTARY_ABANDONED";
	public static final String ACTION_GRAD_SCHOOL_FAILED = "GRAD_SCHOOL_FAILED";
	public static final String ACTION_GRAD_SCHOOL_SUCCESS = "GRAD_SCHOOL_SUCCESS";
	public static final String ACTION_GRAD_SCHOOL_ABANDONED = "GRAD_SCHOOL_ABANDONED";
	
	public static final String ACTION_HIGH_SCHOOL = "HIGH_SCHOOL_START";
	public static final String ACTION_COLLEGE = "COLLEGE_START";
	public static final String ACTION_ELEMENTARY = "ELEMENTARY_START";
	public static final String ACTION_GRAD_SCHOOL = "GRAD_SCHOOL_START";
	public static final String ACTION_GRE_SUCCESS = "GRE_SUCCESS";
	public static final String ACTION_GRE_ABANDONED = "GRE_ABANDONED";
	public static final String ACTION_GRE = "GRE_START";
	public static final String ACTION_SAT_SUCCESS = "SAT_SUCCESS";
	public static final String ACTION_SAT_ABANDONED = "SAT_ABANDONED";
	public static final String ACTION_SAT = "SAT_START";
	public static final String ACTION_ENDLESS_FAILED = "ENDLESS_FAILED";
	public static final String ACTION_ENDLESS_SUCCESS = "ENDLESS_SUCCESS";
	public static final String ACTION_ENDLESS = "ENDLESS_START";
	public static final String ACTION_SCORE_BOARD = "SCORE_BOARD";
    public static final String ACTION_TELL_FRIEND = "TELL_FRIEND";
    public static final String ACTION_FEEDBACK = "FEEDBACK";
    public static final String ACTION_HELP = "HELP";
    public static final String ACTION_ABOUT = "ABOUT";

    public static final String ACTION_1ST_TUTORIAL_QUIT = "1ST_TUTORIAL_QUIT";
    public static final String ACTION_1ST_TUTORIAL_FINISH = "1ST_TUTORIAL_FINISH";
    public static final String ACTION_1ST_TUTORIAL_LAUNCH = "1ST_TUTORIAL_LAUNCH";
    public static final String ACTION_TUTORIAL_LAUNCH = "TUTORIAL_LAUNCH";
    public static final String ACTION_TUTORIAL_QUIT = "TUTORIAL_QUIT";
    public static final String ACTION_TUTORIAL_FINISH = "TUTORIAL_FINISH";
    
	/**
	 * These values begin with "EVENT_" although the constant names begin with ACTION_, so match on
	 * the constant and not on a text prefix.
	 */
	public static final String ACTION_FROM_GAME_PLAY = "EVENT_FROM_GAME_PLAY";
	public static final String ACTION_FROM_HOME_PAGE = "EVENT_FROM_HOMEPAGE";
	public static final String ACTION_FROM_SCORE_BOARD = "EVENT_FROM_SCORE_BORAD";
	
	
	public static final String VIBRATE_MODE = "vibrateMode";
	public static final String SILENT_MODE = "silentMode";
	public static final String BACKGROUND_THEME = "backgroundTheme";
	
	/**
	 * Holds the same text as PREFS_NAME, so both constants name one file.
	 */
	public static final String RESUME_FILE_NAME = "PairUpPrefsFile";
	public static final String RESULT_CODE = "resultCode";
	
	public static final String SHUFFLE_PREFERENCE = "shufflePreference";
	/**
	 * The three shuffle choices are 0, 1 and 2, with 0 the one named as not set.
	 */
	public static final int NO_SHUFFLE_SET = 0;
	public static final int AUTO_SHUFFLE = 1;
	public static final int MANUAL_SHUFFLE = 2;
	
	/**
	 * Result codes run from 2 to 8, each distinct, and none equals Android's Activity.RESULT_OK
	 * (-1) or RESULT_CANCELED (0).
	 */
	public static final int RESULT_TIMEOUT = 2;
	public static final int RESULT_NOSHUFFLE = 3;
	public static final int RESULT_PAUSE = 4;
	public static final int RESULT_NEED_SHUFFLE = 5;
	public static final int RESULT_DUMMY = 6;
	public static final int RESULT_EXAM_DONE = 7;
	public static final int RESULT_UPGRADE = 8;

	/**
	 * All sound codes are distinct: -1 to 2, then 900 to 902, then 1000.
	 */
	public static final int GAME_FAIL_SOUND = -1;
	public static final int CHECKER_SOUND = 0;
	public static final int ELIMINATION_SOUND = 1;
	public static final int ERROR_SOUND = 2;
	public static final int GAME_PASS_SOUND = 1000;
	public static final int MENU_SOUND = 900;
	public static final int SHUFFLE_SOUND = 901;
	public static final int HINT_SOUND = 902;
	
	/**
	 * Both URLs end in an open query parameter and are incomplete until a value is appended.
	 */
	public static final String VERSION_URL = "http://www.gamemaker.example/pairup_svr/version?game_type=";
	public static final String SCORE_URL = "http://www.gamemaker.example/pairup_svr/score?params=";
	public enum Score_Mode{
		SCORE_CHECK,
		AFTER_GAME
	}

	public enum Game_Type{
 PAIRUPEASY,
 PAIRUPFREE,
 PAIRUPPRO
	}
	
	/**
	 * Arguments, in order: rows, columns, allowed time, hints, shuffles, type count, display
	 * label, exam flag, maximum stages. For example MEDIUM is an 8 by 5 board of 40 cells, time
	 * 90, 4 hints, 4 shuffles, 12 types, label "High School", not an exam, up to 9 stages. HARD
	 * and HARDFREE share "College", and CRAZY and CRAZYFREE share "Grad School", so records keyed
	 * by label merge each pair.
	 */
	public enum Level{
		/**
		 * The smallest board, 2 by 3 = 6 cells with a type count of 2, and no hints or shuffles.
		 */
		PRESCHOOL(2, 3, 100, 0, 0, 2, "Pre School", false, 4), 
		EASY(6, 4, 75, 5, 5, 8, "Elementary", false, 7), 
		MEDIUM(8, 5, 90, 4, 4, 12, "High School", false, 9),
		HARDFREE(8, 7, 120, 5, 5, 16, "College", false, 11),
		HARD(9, 7, 120, 5, 5, 18, "College", false, 11),
		/**
		 * isExam is true only for SAT, GRE and ENDLESS, which also carry the largest hint and
		 * shuffle allowances (20, 30 and 100).
		 */
		SAT(8, 5, 300, 20, 20, 12, "SAT", true, 9),
		GRE(9, 7, 480, 30, 30, 18, "GRE", true, 11),
		CRAZY(9, 7, 120, 6, 6, 18, "Grad School", false, 11),
		CRAZYFREE(8, 7, 120, 6, 6, 17, "Grad School", false, 11),
		INSANE(8, 10, 240, 8, 8, 20, "PhD", false, 11),
		ENDLESS(8, 6, 1, 100, 100, 14, "Endless", true, 16),
		/**
		 * INFINITY's stage cap is Integer.MAX_VALUE, the largest int; every other level's cap lies
		 * between 4 and 16.
		 */
		INFINITY(8, 7, 120, 6, 6, 17, "Infinity", false, Integer.MAX_VALUE);
		
		private final int rows;
		private final int columns;
		private final int allowed_time;
		private final int hints;
		private final int shuffles;
		private final int type_count;
		private final String displayString;
		private final boolean isExam;
		private final int maxStages;
		private Level(int rows, int columns, int allowed_time, int hints, int shuffles, int type_count, String displayString, boolean isExam, int maxStages){
			this.rows = rows;
			this.columns = columns;
			this.allowed_time = allowed_time;
			this.hints = hints;
			this.shuffles = shuffles;
			this.type_count = type_count;
			this.displayString = displayString;
			this.isExam = isExam;
			this.maxStages = maxStages;
		}
		public final int getRows(){
			return rows;
		}
		public final int getColumns(){
			return columns;
		}
		public final int getAllowedTime(){
			return allowed_time;
		}
		public final int getHints() {
			return hints;
		}
		public final int getShuffles() {
			return shuffles;
		}
		public final int getTypeCount() {
			return type_count;
		}
		public final String getDisplayString(){
			return displayString;
		}
		public final boolean isExam(){
			return isExam;
		}
		public final int getMaxStage(){
			return maxStages;
		}
	}
	
}
