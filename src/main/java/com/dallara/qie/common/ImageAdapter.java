package com.dallara.qie.common;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TableRow;

import com.dallara.qie.checkers.AbstractChecker;
import com.dallara.qie.checkers.Checker;
import com.dallara.qie.checkers.EmptyChecker;
import com.dallara.qie.common.Constants.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Adapter class which is responsible for creating board based on given
 *  level and shuffling checkers on board during the game
 *
 */
public abstract class ImageAdapter {

	protected final static String TAG= ImageAdapter.class.getCanonicalName();
	
	protected TableRow[] boardRows;
	
	protected final Random rand = new Random(System.currentTimeMillis());
	protected final Level level;
	 
	protected Context mContext;  
	
	protected Map<Integer,List<Checker>> colorMap = new HashMap<Integer,List<Checker>>();
	protected int checkerWidth;
	protected int checkerHeight;
	
	public static Matrix mtrx;
    
	public ImageAdapter(final Context c,final Level level,final MuckStrategy mucker) {
    	this.mContext = c;
    	this.level=level; 
    	adjustIconSize();
    	
    	int typeCount = level.getTypeCount();
    	Set<Integer> selectedIcons = new HashSet<Integer>(typeCount);
    	
        int[] icons = getIcons();
        //select the random icons based on type count required from given Level
    	while(selectedIcons.size()<typeCount){
    		int idxNum = rand.nextInt(icons.length);
    		selectedIcons.add(icons[idxNum]);
    	}  
    	  
    	//generate tile set that doesn't contain muck strategies
    	List<AbstractChecker> abstractCheckerSet = 
    			generateCheckers(selectedIcons.toArray(new Integer[]{}));
    	
    	//populate board with generated checkers
    	populateBoard(level, abstractCheckerSet);
    	   
    	//apply muck strategies to populated board
    	mucker.muckBoard(boardRows);  
    }   
    
    /**
     * Constructs Board given specific boardString and  level config data,  
     * Also sets the checker size based on pixel metrics
     */
    public ImageAdapter(final Context c,final Level lvl, String boardStr) {
    	this.mContext = c;
    	this.level=lvl;
    	adjustIconSize();
    	int rows = level.getRows();
    	int cols = level.getColumns(); 
    	    	
    	populateBoard(rows, cols, boardStr);
    }
    
    /**
     * Adjust checker icon's size to fit the board based on device's screen 
     * resolution. It also sets the font size for chains that are dynamically 
     * drawn on board   
     */
    protected void adjustIconSize(){ 
    	DisplayMetrics dm = new DisplayMetrics();    	
        ((GameActivity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // INSANE sizes checkers as if five columns were shown. Example: a 480 px wide screen gives
        // 96 px.
        if(level==Level.INSANE){ //we want large checker for insane level 
        	checkerWidth = dm.widthPixels/5;
        }else{
        	checkerWidth = dm.widthPixels/level.getColumns();
        }
        // The matrix is static, so each new adapter replaces the one used by every existing
        // checker.
        mtrx = new Matrix();
        //If it is higher resolution display, we want a larger icon size
        if(dm.heightPixels > 500){
        	checkerHeight = getLargeBoardHeight()/level.getRows();
        	PathTextView.textSize=24;
        }else{
        	checkerHeight = getNormalBoardHeight()/level.getRows();
        	PathTextView.textSize=20;
        }
        
        if(level==Level.EASY||level==Level.MEDIUM||level==Level.SAT||level==Level.INSANE){
        	 // Example: a 96 px checker is scaled by 96/130 ≈ 0.74.
        	 mtrx.postScale((float)checkerWidth/130f, (float)checkerWidth/130f);
             mtrx.postTranslate(checkerWidth/6f, checkerHeight/7f);
        }else{
        	 mtrx.postScale((float)checkerWidth/100f, (float)checkerWidth/100f);
             mtrx.postTranslate(3f, 6f);
        }
    }
    
    protected abstract int[] getIcons();
    
    protected abstract int getLargeBoardHeight();
    
    protected abstract int getNormalBoardHeight();
    
    /** 
     * Constructs Board from the given board string, 
     * each checker is described by column, row, resource id and status
     */
    protected void populateBoard(int rows, int cols, String boardStr){
       boardRows = new TableRow[rows];
    		
		for(int i=0;i<boardRows.length;i++){
			boardRows[i] = new TableRow(mContext);	
		}
		
		int cColumn, cRow,cResId;
		String status;
		String[] temp=boardStr.split(",");
		// Each checker takes four tokens: column, row, resource id and status. A trailing
		// incomplete group is ignored.
		for(int i=0 ;i+4<=temp.length;){
			 cColumn=Integer.parseInt(temp[i++]);
			 cRow=Integer.parseInt(temp[i++]);
			 cResId=Integer.parseInt(temp[i++]);
			 status=temp[i++];
			
			
			if("I".equals(status)){
				AbstractChecker checker = 
						new EmptyChecker(mContext,checkerWidth,checkerHeight);
				checker.moveTo(cRow,cColumn);
				// Inserting at index cColumn needs the row's earlier columns to be present
				// already, which the row-major order of getBoardString gives.
				boardRows[cRow].addView(checker,cColumn);
			}else if("B".equals(status)){
				AbstractChecker checker = 
						createBrickChecker(mContext,checkerWidth,checkerHeight);
				checker.moveTo(cRow,cColumn);
				boardRows[cRow].addView(checker,cColumn);
			}else {  
		    	Checker checker =  
		    			createImageChecker(mContext,cResId,checkerWidth,checkerHeight);
		    	checker.moveTo(cRow,cColumn);
		    	if("M".equals(status)){//check if muck is enabled for current playing card
		    		checker.muck();
		    	}
		    	boardRows[cRow].addView(checker,cColumn);
		    	populateColorMap(checker);
		    }
			
		}  
    }
    
    /** 
     * Constructs Board based on given resource set, 
     * it also randomly populates the board with pairs of generated checkers
     */
    private void populateBoard(Level level, List<AbstractChecker> checkerSet){
       boardRows = new TableRow[level.getRows()]; 
    		
		for(int i=0;i<boardRows.length;i++){
			boardRows[i] = new TableRow(mContext);	
			for(int j=0;j<level.getColumns();j++){
				//randomly select resources from ones that are generated
				int idxNum = rand.nextInt(checkerSet.size());
				// Each generated checker is taken once, so the set must hold at least rows ×
				// columns entries.
				AbstractChecker checker = checkerSet.remove(idxNum);
		    	checker.moveTo(i,j);
		    	// Only image checkers are grouped by colour. Bricks and empty cells never take
		    	// part in a shuffle.
		    	if(checker instanceof Checker){
		    		populateColorMap((Checker)checker);
		    	}
		    	boardRows[i].addView(checker);
			}
		}  
    }      
    
    public int getCount() { 
    	return level.getColumns()*level.getRows();
    }
    
    public TableRow[] getBoard(){ 
    	return boardRows;
    }
    
    
    public String getBoardString(){	
    	StringBuilder sb= new StringBuilder();
    	for(int i=0;i<level.getRows();i++){ 
    		for(int j=0;j<level.getColumns();j++){
    			// The checker strings are joined with nothing between them, and the parser splits
    			// the whole string on commas only.
    			sb.append(boardRows[i].getChildAt(j).toString());
    		}
		}
    	return sb.toString();
    }  
    
    protected void populateColorMap(Checker checker){
    	// Invisible checkers are skipped. The list for each colour is created when its first
    	// checker arrives.
    	if(checker!=null && checker.isVisible()){
    		List<Checker> icons = colorMap.get(checker.getColor());
    		if(icons == null){
    			icons = new ArrayList<Checker>();
    			colorMap.put(checker.getColor(),icons);
    		}
    		icons.add(checker);
    	}
    }
    
    public Map<Integer,List<Checker>> getColorMap(){
    	return colorMap;
    } 
    
    /** Shuffle the board */
    public void shuffle() { 
    	Collection<List<Checker>> cCollection = colorMap.values();
    	if(cCollection == null || cCollection.isEmpty()){
    		return ;
    	}
    	
    	List<Checker> muckedChecker = new ArrayList<Checker>();
    	List<Checker> visibleCheckers = new ArrayList<Checker>();
    	boolean visiblePairsFound=false;
    	
    	for (List<Checker> cList : cCollection) {
    		int visiblePairCount=0;
    		for(Checker checker : cList){
        		if(!checker.isMucked()){
        			visiblePairCount++;
        			visibleCheckers.add(checker);
            	}else{
            		muckedChecker.add(checker);
            	} 
    		}
    		
    		// A pair exists when any one colour still has two or more unmucked checkers.
    		if(visiblePairCount > 1){
    			visiblePairsFound=true;
    		}

    	}
    	
    	int checkerCount = visibleCheckers.size(); 
    	
    	// With no visible pair but some mucked checkers, all of them are unmucked and nothing
    	// moves.
    	if(!visiblePairsFound && !muckedChecker.isEmpty()){
    		for(Checker checker : muckedChecker){
    			checker.unMuck();
    		}
    		return;
    	}else if(!visiblePairsFound){
    		Log.e(TAG, "Unexpected board arrangement during shuffling. board = "+getBoardString());
    		throw new RuntimeException("Unexpected error occured.");
    	} 
    	 
    	// With four left, the swap pairs checkers of different colours, since swapCheckers ignores
    	// a same-colour swap.
    	if(checkerCount == 4){ //we want to shuffle last four checkers only if it is a pair
    		if(visibleCheckers.get(0).getColor()==visibleCheckers.get(1).getColor()){
    			swapCheckers(visibleCheckers.get(0), visibleCheckers.get(2));
        		return;
    		}else{
    			swapCheckers(visibleCheckers.get(0), visibleCheckers.get(1));
        		return;
    		}
    	}
    	
    	// This makes checkerCount/2 random swaps. Example: 20 visible gives 10 tries, and
    	// same-colour or self pairs leave the board unchanged.
    	for (int i = 0; i < checkerCount/2; i++) {
			int rand1=rand.nextInt(checkerCount);				
			int rand2=rand.nextInt(checkerCount);
			swapCheckers(visibleCheckers.get(rand1), visibleCheckers.get(rand2));
		}
    	
    }
    
    private void swapCheckers(Checker first, Checker second){ 
    	
    	// This also covers a checker being swapped with itself.
    	if(first.getColor() == second.getColor()){
    		//Don't swap icons if they look the same             
            return;  
    	}
    	 
    	// Coordinates are read before moveTo overwrites them.
    	int column1 = first.getColumn();
		int row1 = first.getRow(); 
		int column2 = second.getColumn();
		int row2 = second.getRow(); 
		 
		// Both checkers are removed before either is added, so each row's indexes refer only to
		// the remaining children.
		this.boardRows[row1].removeView(first);
		this.boardRows[row2].removeView(second);
		
		second.moveTo(row1, column1);
		first.moveTo(row2, column2);
		
		//add the lower column first so that indexes in the same row stay valid
		if(row1==row2 && column1 > column2){
			this.boardRows[row2].addView(first,column2);
			this.boardRows[row1].addView(second,column1);
		}else{
			this.boardRows[row1].addView(second,column1);
			this.boardRows[row2].addView(first,column2);
		}
		
		
    }
    
    protected abstract List<AbstractChecker> generateCheckers(final Integer[] iconIds);
    
    protected abstract Checker createImageChecker(Context c,int resId,int width,int height);
    
    protected abstract AbstractChecker createBrickChecker(Context c,int width,int height);
    
}
