/*
 * Immutable pair of a pass count and a score, set once at construction and read only through the
 * getters.
 */
package com.dallara.qie.common;

public class LevelRecord {
	private final int passes;
	private final int score;
	
	public LevelRecord(int passes, int score){
		this.passes = passes;    
		this.score = score;
	}     
	
	public int getPasses(){
		return this.passes;
	}
	
	public int getScore(){
		return this.score;
	}
	 
}
