/*
 * Holds one game's counters (stage, score, shuffles, hints and a time-like progress value) and
 * lets them travel between Android components as a Parcelable. The Level constructor seeds these
 * counters from the level's limits. nextStage either jumps to a random stage on exam levels or
 * advances in order and tops up resources. writeToParcel and CREATOR must use the same field
 * order: the level name, then the five ints in constructor order.
 */
package com.dallara.qie.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallara.qie.common.Constants.Level;

import java.util.Random;

public class GameStats implements Parcelable {
	private static final int MAX_TOTAL_STAGES = 16; 
	private final Level level;
	 
	private int gameStage=1;
	private int score=0;
	private int remainingShuffles;
	private int remainingHints;  
	private int progress;
	
	public GameStats(Level level,int gameStage,int score,int remainingShuffles,int remainingHints,int progress){
		this.level=level;
		this.gameStage=gameStage;
		this.score=score;
		this.remainingShuffles=remainingShuffles;
		this.remainingHints=remainingHints;
		this.progress=progress;
	}
	
	public GameStats(Level level) {
		// Exam levels start at a random stage in 1..16, since nextInt(16) gives 0..15 and one is
		// added. Other levels start at stage 1. Progress starts at the level's allowed time.
		this(level,level.isExam()?new Random(System.currentTimeMillis()).nextInt(MAX_TOTAL_STAGES)+1:1,0,level.getShuffles(),level.getHints(),level.getAllowedTime());
	}
	 
	public void nextStage() {
		if(level.isExam()){
			// On exam levels the stage is drawn anew in 1..16 and may repeat. Score, shuffles,
			// hints and progress stay unchanged.
			this.gameStage=new Random(System.currentTimeMillis()).nextInt(MAX_TOTAL_STAGES)+1;
		}else{
			this.gameStage++;
        	// A non-exam advance adds one shuffle and two hints to whatever remains, and resets
        	// progress to the full allowed time.
        	this.remainingShuffles++;
        	this.remainingHints += 2;        
        	this.progress = level.getAllowedTime();
		}
	}
	
	public void setGameStage(int gameStage) {
		this.gameStage = gameStage;
	}
	
	public int getGameStage() {
		return gameStage;
	}
	
	public Level getLevel() {
		return level;
	}
 
	public int updateScore(int scoreDif) {
		this.score += scoreDif; 
		// Score is clamped at zero; for example, score 3 with scoreDif -5 ends at 0.
		if(this.score<0){
			this.score=0;
		}
		return score;
	}
	
	public int getScore(){
		return score;
	}
	
	public int updateShuffleCount(){
		// The pre-decrement returns the new count, and nothing stops it going below zero.
		return --remainingShuffles;
	}
	
	public void setRemainingShuffles(int remainingShuffles) {
		this.remainingShuffles = remainingShuffles;
	}
	
	public int getRemainingShuffles(){
		return remainingShuffles;
	}
	
	public int updateHintCount(){
		return --remainingHints;
	}
	
	public void setRemainingHints(int remainingHints) {
		this.remainingHints = remainingHints;
	}
	
	public int getRemainingHints(){ 
		return remainingHints;
	}
	
	public int getProgress(){
		return progress;
	}
	
	public void setProgress(int progress){
		this.progress=progress;
	}
	 
	@Override
	public int describeContents() {
		return 0;
	}  

	@Override
	public void writeToParcel(Parcel dest, int flags) { 
		dest.writeString(this.level.name());
		dest.writeInt(this.gameStage);
		dest.writeInt(this.score);
		dest.writeInt(this.remainingShuffles);
		dest.writeInt(this.remainingHints);
		dest.writeInt(this.progress);
	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public GameStats createFromParcel(Parcel in) {
			String levelName = in.readString();
			// Reads must follow writeToParcel's order, and valueOf throws if the written name is
			// not a Level constant.
			return new GameStats(Level.valueOf(levelName),in.readInt(),
				in.readInt(),in.readInt(),in.readInt(),in.readInt());
		}

		@Override
		public GameStats[] newArray(int size) {
			return new GameStats[size];
		}
	};
}
