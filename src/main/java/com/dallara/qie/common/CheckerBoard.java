package com.dallara.qie.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.dallara.qie.checkers.AbstractChecker;
import com.dallara.qie.checkers.Checker;
import com.dallara.qie.common.Constants.Level;

import java.util.List;
import java.util.Map;

public abstract class CheckerBoard extends TableLayout {
	private static final String TAG = "CheckerBoard";
	protected final GameActivity game; // main activity
	protected ImageAdapter adapter; // the game board
	private Handler mHandler = new Handler();
	protected int boardWidth = 0;
	protected int boardHeight = 0;
	protected int arrow_down = 0;
	protected int arrow_down_up = 0;
	protected int arrow_updown_split = 0;
	protected int arrow_centerline = 0;
	protected int arrow_center_right = 0;
	protected int arrow_up_down_left = 0;
	protected Level level;
	protected Animation flashAnim;
	protected Checker sourceChecker;
	protected EliminateStrategy eStrategy;
	
	private Handler validatorHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Integer) {
				int status = ((Integer) msg.obj).intValue();
				game.handleBoardValidator(status);
			}
		}
	};
	
	public CheckerBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		game = (GameActivity)context;
	}
	
	public void setAdapter(ImageAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ImageAdapter getAdapter() {
		return this.adapter;
	}
	
	public void initialize(Level level, int stage) {
		this.level = level;
		// determine screen width
		DisplayMetrics dm = new DisplayMetrics();
		game.getWindowManager().getDefaultDisplay().getMetrics(dm);
		boardHeight = dm.heightPixels;
		// INSANE uses a board three screens wide. boardWidth later clamps the right-margin path.
		if(level == Level.INSANE) {
			boardWidth = dm.widthPixels * 3;	
		} else {
			boardWidth = dm.widthPixels;
		}
		
		// Rows are re-added from the adapter, which must hold at least level.getRows() rows.
		removeAllViews();

		for (int i=0 ; i < level.getRows() ; i++) {
			addView(adapter.boardRows[i]);
		}
		
		int arrowResourceId = 0;
		Matrix matrix = new Matrix();
		// Each stage pairs an arrow image and transform with an elimination strategy. Stage 1 and
		// unknown stages use the default strategy with no arrow.
		switch(stage) {
		// stage 1 uses the default elimination strategy
		case 2: arrowResourceId = arrow_down;
				eStrategy = new EliminateStrategy.Stage2EliminateStrategy(this);
				break;
				
		case 3: //rotate the arrow to the right by 90 degrees 
			arrowResourceId = arrow_down;
			matrix.postRotate(90);
			eStrategy = new EliminateStrategy.Stage3EliminateStrategy(this);
			break;
			
		case 4: arrowResourceId = arrow_updown_split;
				eStrategy = new EliminateStrategy.Stage4EliminateStrategy(this);
				break;
				
		case 5: //rotate the arrow to the right by 45 degrees 
			arrowResourceId = arrow_down;
			matrix.postRotate(45);
			eStrategy = new EliminateStrategy.Stage5EliminateStrategy(this);
			break;
			
		case 6:
			arrowResourceId = arrow_down_up;
			eStrategy = new EliminateStrategy.Stage6EliminateStrategy(this);
			break;
			
		case 7: //rotate the arrow to the right by 90 degrees
			arrowResourceId = arrow_down_up;
			matrix.postRotate(90);
			eStrategy = new EliminateStrategy.Stage7EliminateStrategy(this);
			break;
			
		case 8: arrowResourceId = arrow_centerline;
				eStrategy = new EliminateStrategy.Stage8EliminateStrategy(this);
				break;
				
		case 9: //rotate the arrow to the right by 225 degrees
			arrowResourceId = arrow_down;
			matrix.postRotate(225);
			eStrategy = new EliminateStrategy.Stage9EliminateStrategy(this);
			break;
			
		case 10: arrowResourceId = arrow_center_right;
				 eStrategy = new EliminateStrategy.Stage10EliminateStrategy(this);
				 break;
				 
		case 11: // rotate the arrow 90 degree
			arrowResourceId = arrow_centerline;
			matrix.postRotate(90);
			eStrategy = new EliminateStrategy.Stage11EliminateStrategy(this);
			break;
			
		case 12: // rotate the arrow 180 degree
			arrowResourceId = arrow_down;
			matrix.postRotate(180);
			eStrategy = new EliminateStrategy.Stage12EliminateStrategy(this);
			break;
			 
		case 13: // rotate the arrow 270 degree
			arrowResourceId = arrow_down;
			matrix.postRotate(270);
			eStrategy = new EliminateStrategy.Stage13EliminateStrategy(this);
			break;
		
		case 14: // rotate the arrow 90 degree and flip horizontally
			arrowResourceId = arrow_down_up;
			matrix.postRotate(90);
			// The scale is applied after the rotation, so the rotated arrow is mirrored.
			matrix.postScale(-1, 1);
			eStrategy = new EliminateStrategy.Stage14EliminateStrategy(this);
			break;
			
		case 15: // flip vertically
			arrowResourceId = arrow_down_up;
			matrix.postScale(1, -1);
			eStrategy = new EliminateStrategy.Stage15EliminateStrategy(this);
			break;
			
		case 16: arrowResourceId = arrow_up_down_left;
				 eStrategy = new EliminateStrategy.Stage16EliminateStrategy(this);
				 break;
		default: eStrategy = new EliminateStrategy.Stage1EliminateStrategy(this);
		}
		
		// A zero id means no arrow, so no toast is shown.
		if(arrowResourceId > 0) {
			ImageView arrowImage = new ImageView(getContext());
		
			Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), arrowResourceId);
			
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
			
			BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
			arrowImage.setImageDrawable(bmd);
			
			// The resource id only satisfies makeText. setView replaces the content with the arrow
			// image.
			Toast toast = Toast.makeText(getContext(), arrowResourceId, Toast.LENGTH_SHORT);
			toast.setView(arrowImage);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();			
		}
	}

	/**
	 * Event handler for when a checker is clicked
	 * @param checker the clicked checker
	 */
    public void handleClick(final Checker checker) {
    	checker.highlight();
    	
    	// The first click only selects. The second click decides: a different colour replaces the
    	// selection, the same colour tries a match.
    	if (null == sourceChecker) {
			sourceChecker = checker;
			game.playSound(Constants.CHECKER_SOUND);
		} else if (sourceChecker.getColor() != checker.getColor()) {
			// illegal move, clear current selection
			sourceChecker.reset();
			sourceChecker = checker;
			game.playSound(Constants.CHECKER_SOUND);
		} else {
			int pathLength = validatePath(checker, sourceChecker, true);

			if(pathLength > 0) { // match
				checker.eliminate(); 
				sourceChecker.eliminate();

				final Checker secondChecker = sourceChecker; 
				// Score and path drawing happen now. Removal from the board runs 100 ms later on
				// the handler.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						CheckerBoard.this.eliminate(checker, secondChecker);
					}
					
				}, 100);
				
				game.updateScore(pathLength);
			} else { // not match
				sourceChecker.reset();
				checker.reset();
				game.playSound(Constants.ERROR_SOUND);
			}

			// The selection is cleared after every second click, matched or not.
			sourceChecker = null;
		}
    }
 

	
  /**
	 * check whether the cell is hidden
	 * @param checker
	 * @return	true if hidden
	 * 			false if visible
	 */
	protected boolean isHidden(View checker) {
		// A null view counts as hidden. getChildAt returns null for an index outside the row, so
		// out-of-range cells never block. Non-null views must be AbstractChecker.
		if(null != checker && ((AbstractChecker)checker).isVisible()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Determines whether two checkers can be matched up to be eliminated - herein lies the business logic of the game
	 * @param checker1
	 * @param checker2
	 * @return the length of the connecting path, or 0 if there is none
	 */
	protected int validatePath(Checker checker1, Checker checker2, boolean showPath) {
		int pathLength = 0;
		// The same checker, a mucked checker or a colour mismatch never matches. Clicking one
		// checker twice therefore ends in the not-match branch.
		if (checker1.equals(checker2) || checker1.isMucked() || checker2.isMucked() || checker1.getColor() != checker2.getColor()) {
			return 0;
		}
		
		TableRow[] board = getAdapter().getBoard(); 
		int s_col = checker1.getColumn();
		int s_row = checker1.getRow();
		int d_col = checker2.getColumn();
		int d_row = checker2.getRow();
		int offset;
		int columns = level.getColumns();
		int min_s_col, min_d_col, max_s_col, max_d_col, min_col, max_col;
		
		min_s_col = s_col;
		offset = 1;
		// Find minimum column on the source row for this checker which does not have a visible checker between it and the specified column
		while (min_s_col > offset - 1 && isHidden(board[s_row].getChildAt(min_s_col - offset))) {
			min_s_col-=offset;
		 }
		min_d_col = d_col;
		offset = 1;
		// Find minimum column on the destination row for this checker which does not have a visible checker between it and the specified column
		while (min_d_col > offset - 1 && isHidden(board[d_row].getChildAt(min_d_col - offset))) {
			min_d_col-=offset;
		}
		
		max_s_col = s_col;
		offset = 1;
		// Find maximum column on the source row for this checker which does not have a visible checker between it and the specified column
		while (max_s_col + offset < columns && isHidden(board[s_row].getChildAt(max_s_col + offset))) {
			max_s_col+=offset;
		 }
		max_d_col = d_col;
		offset = 1;
		// Find maximum column on the destination row for this checker which does not have a visible checker between it and the specified column
		while (max_d_col + offset < columns && isHidden(board[d_row].getChildAt(max_d_col + offset))) {
			max_d_col+=offset;
		 }
		
		// the column at which the two checkers intersect which does not contain a visible checker - or has no room for a line
		min_col = Math.max(min_s_col, min_d_col);
		// reaching the board edge allows a line outside the board
		if (min_col == 0) {
			min_col = -1;
		}
		max_col = Math.min(max_s_col, max_d_col);
		if (max_col == columns - 1) {
			max_col = columns;
		}
		
		//check for vertical alignment (straight, one-, two-, and three-sided)
		if(min_col <= max_col) {
			int increment = 0;
			
			int end_row = Math.max(s_row, d_row);
			int start_row = Math.min(s_row, d_row);
			int col = (s_col + d_col) / 2; // start from the middle
			boolean increaseCol = false;
			boolean decreaseCol = false;
			
			// If a checker already sits at or left of min_col, the scan starts at min_col
			// (possibly -1, outside the board) and only moves right. Likewise, if one is at or
			// right of max_col, it starts at max_col and only moves left.
			if(Math.min(s_col, d_col) <= min_col) {
				increaseCol = true;
				col = min_col;
			} else if(Math.max(s_col, d_col) >= max_col) {
				decreaseCol = true;
				col = max_col;
			}
			while (col >= min_col && col <= max_col) {
				int row = start_row;
				// -1 and columns are the virtual columns just outside the left and right edges.
				// They are only in range when both rows reach that edge.
				if (col == -1 || col == columns) {
					// outside the board nothing blocks the line
					row = end_row;
				} else {
					// walk along the column until a visible checker or the end row is reached
					while (row < end_row) {
						row++;
						if (!isHidden(board[row].getChildAt(col))) {
							break;
						}
					}
				}

				// Reaching end_row counts as a match even if the loop broke there. That cell lies
				// in both rows' hidden runs, so it is hidden or is one of the pair itself.
				if (row == end_row) {
					// Path length is the straight run plus both legs to the connecting column.
					// E.g. s(1,2), d(4,5) via column 6 gives 3 + 4 + 1 = 8.
					pathLength = end_row - start_row + Math.abs(s_col - col) + Math.abs (col-d_col);
						
					if(showPath) {	
						Path path = generateVerticalPath(checker1, checker2, col);
						
						game.drawPath(checker1, checker2, path, pathLength);
					}
					return pathLength;
				} else if(increaseCol) {
					col++;
				} else if (decreaseCol) {
					col--;
				} else {
					increment ++;

					// Middle-out scan: the column alternates around the start, e.g. from 3 it
					// tries 3, 2, 4, 1, 5. When one side would leave [min_col, max_col], it steps
					// back one and continues on the other side only.
					if(increment % 2 == 0) {
						if(col + increment > max_col) {
							col -= 1;
							decreaseCol = true;
						} else {
							col += increment;
						}
					} else {
						if(col - increment < min_col) {
							col += 1;
							increaseCol = true;
						} else {
							col -= increment;
						}
					}
				}
			}
		}			
		
		// now try horizontal alignment
		int min_s_row, min_d_row, max_s_row, max_d_row, min_row, max_row;
		
		min_s_row = s_row;
		offset = 1;
		// Find minimum row for the source column for this checker which does not have a visible checker between it and the specified row
		while (min_s_row > offset -1 && isHidden(board[min_s_row - offset].getChildAt(s_col))) {
			min_s_row-=offset;
		}
		min_d_row = d_row;
		offset = 1;
		// Find minimum row for the destination column for this checker which does not have a visible checker between it and the specified row
		while (min_d_row > offset -1 && isHidden(board[min_d_row - offset].getChildAt(d_col))) {
			min_d_row-=offset;
		}
		
		max_s_row = s_row;
		offset = 1;
		// Find maximum row for the source column for this checker which does not have a visible checker between it and the specified row
		while (max_s_row + offset < level.getRows() && isHidden(board[max_s_row + offset].getChildAt(s_col))) {
			max_s_row+=offset;
		 }
		max_d_row = d_row;
		offset = 1;
		// Find maximum row for the destination column for this checker which does not have a visible checker between it and the specified row
		while (max_d_row + offset < level.getRows() && isHidden(board[max_d_row + offset].getChildAt(d_col))) {
			max_d_row+=offset;
		 }
		
		// the row at which the two checkers intersect which does not contain a visible checker - or has no room for a line
		min_row = Math.max(min_s_row, min_d_row);
		// reaching the board edge allows a line outside the board
		if (min_row == 0) {
			min_row = -1;
		}
		max_row = Math.min(max_s_row, max_d_row);
		if (max_row == level.getRows() - 1) {
			max_row = level.getRows();
		}
		
		//check for horizontal alignment (straight, one-, two-, and three-sided)
		if(min_row <= max_row) {
			int increment = 0;
			
			int end_col = Math.max(s_col, d_col);
			int start_col = Math.min(s_col, d_col);
			int row = (s_row + d_row) / 2; // start from the middle
			boolean increaseRow = false;
			boolean decreaseRow = false;
			
			if(Math.min(s_row, d_row) <= min_row) {
				increaseRow = true;
				row = min_row;
			} else if(Math.max(s_row, d_row) >= max_row) {
				decreaseRow = true;
				row = max_row;
			}
			
			while (row >= min_row && row <= max_row) {
				int col = start_col;
				// -1 and getRows() are the virtual rows above and below the board.
				if (row == -1 || row == level.getRows()) {
					// outside the board nothing blocks the line
					col = end_col;
				} else {
					// walk along the row until a visible checker or the end column is reached
					while (col < end_col) {
						col++;
						if (!isHidden(board[row].getChildAt(col))) {
							break;
						}
					}
				}

				if (col == end_col) {
					pathLength = end_col - start_col + (Math.abs (s_row-row)) + Math.abs (row - d_row);
					if(showPath) {	
						Path path = generateHorizontalPath(checker1, checker2, row);
						
						game.drawPath(checker1, checker2, path, pathLength);
					}
					return pathLength;
				} else if(increaseRow) {
					row++;
				} else if (decreaseRow) {
					row--;
				} else {
					increment ++;

					// Same alternating order as the vertical scan, applied to rows.
					if(increment % 2 == 0) {
						if(row + increment > max_row) {
							row -= 1;
							decreaseRow = true;
						} else {
							row += increment;
						}
					} else {
						if(row - increment < min_row) {
							row += 1;
							increaseRow = true;
						} else {
							row -= increment;
						}
					}
				}
			}
		}
		return pathLength;
	}

	private Path generateVerticalPath(Checker source, Checker destination, int col) {
			TableRow[] rowArray;
			
			rowArray = getAdapter().getBoard();
			
			int columns = level.getColumns();
			
			float center_x_offset = source.getWidth()/2;
			float center_y_offset = source.getHeight()/2;
			
			// The y position assumes every row has the source's height.
			float checker1_y = source.getRow() * source.getHeight() + center_y_offset;
			float checker2_y = destination.getRow() * destination.getHeight() + center_y_offset;
			float boardLeftEdge = getLeft() + this.getPaddingLeft();
			float boardRightEdge = boardLeftEdge + (columns * source.getWidth());
			float mid_point_x; 
			
			Path path = new Path();
			
			// draw the line
			// #1 - start in the middle of the source cell
			path.moveTo(source.getLeft() + center_x_offset, checker1_y);
			
			// #2 - draw a horizontal line to the connecting column, then vertically to the destination row
			mid_point_x = Math.max(boardLeftEdge - 5, 1);
			
			// Column values of columns or more mean the right margin: 25 px past the board,
			// clamped inside boardWidth. A negative column keeps the left-margin value, 5 px left
			// of the board and at least 1.
			if(col >= columns) {
				mid_point_x = Math.min(boardRightEdge + 25, boardWidth - 1);
			} else if (col >= 0) {
				mid_point_x = rowArray[0].getChildAt(col).getLeft() + center_x_offset;
			}
			
			path.lineTo(mid_point_x, checker1_y);
			path.lineTo(mid_point_x, checker2_y);
			// #3 - draw a horizontal line to the middle of the destination cell
			path.lineTo(destination.getLeft() + destination.getWidth() / 2, checker2_y);
			return path;
	}
	
	private Path generateHorizontalPath(Checker source, Checker destination, int row) {
		TableRow[] rowArray;
		
		rowArray = getAdapter().getBoard();
		
		int rows = level.getRows();

		float center_x_offset = source.getWidth()/2;
		float center_y_offset = source.getHeight()/2;
		
		float checker1_y = rowArray[source.getRow()].getTop() + center_y_offset;
		float checker2_y = rowArray[destination.getRow()].getTop() + center_y_offset;
		float boardTopEdge = getTop() + this.getPaddingTop();
		float boardBottomEdge = boardTopEdge + (rows * source.getHeight());
		float mid_point_y; 
		
		Path path = new Path();
		
		// draw the line
		// #1 - start in the middle of the source cell
		path.moveTo(source.getLeft() + center_x_offset, checker1_y);
		
		// #2 - draw a vertical line to the connecting row, then horizontally to the destination column
		mid_point_y = Math.max(boardTopEdge - 25, 1);
		
		// Rows past the last go 5 px below the board, clamped inside boardHeight. A negative row
		// keeps the top value, 25 px above the board and at least 1.
		if(row >= rows) { 
			mid_point_y = Math.min(boardBottomEdge + 5, boardHeight - 1);
		} else if (row >= 0) {
			mid_point_y = rowArray[row].getTop() + center_y_offset;
		}
		
		path.lineTo(source.getLeft() + center_x_offset, mid_point_y);
		path.lineTo(destination.getLeft() + center_x_offset, mid_point_y);
		// #3 - draw a vertical line to the middle of the destination cell
		path.lineTo(destination.getLeft() + center_x_offset, checker2_y);
		return path;
}

	public int validateBoard(boolean needHint) {
		Map<Integer, List<Checker>> colorMap = adapter.getColorMap();
		if(!colorMap.isEmpty()) {
			/**
			 * For each color
			 * for each checker of that color, see if there is another checker in
			 * the list which can be removed
			 */
			for(Integer type : colorMap.keySet()) {
				List<Checker> list = colorMap.get(type);
				// Every unordered pair of each colour is tested, and the first matchable pair ends
				// the search. A colour with one checker is skipped by the loop bounds.
				for(int index1 = 0; index1 < list.size() - 1; index1++) {
					Checker checker1 = list.get(index1);
					for(int index2 = index1 + 1; index2 < list.size(); index2++) {
						Checker checker2 = list.get(index2);
						if (validatePath(checker1, checker2, false) > 0) {
			        		if(needHint) {
			        			// On INSANE the board is three screens wide, so the left checker
			        			// of the hint pair is scrolled into view.
			        			if(level == Level.INSANE) {
			        				if((checker1.getLeft() < checker2.getLeft())) {
			        					game.centerChecker(checker1);
			        				} else {
			        					game.centerChecker(checker2);
			        				}
			        			}
			        			checker1.displayHint(flashAnim);
			        			checker2.displayHint(flashAnim);
			        		}
							// 6 means a move remains, RESULT_NEED_SHUFFLE means none, and -1 means
							// the colour map is empty.
							return 6; // more checkers can be eliminated
		        		}		
					}
				}
			}
			return Constants.RESULT_NEED_SHUFFLE; // no more eliminatable checkers
		}
		return -1; // board is empty
	}

	class Validator implements Runnable {

		/**
		 * Runs on mHandler after eliminate has returned.
		 */
		public void run() {
			try{
				game.playSound(Constants.ELIMINATION_SOUND);
				int status = validateBoard(false);
				// The status goes through validatorHandler to game.handleBoardValidator. A status
				// that is not an Integer is ignored there.
				Message.obtain(validatorHandler, -1, new Integer(status)).sendToTarget();
			} catch (Exception e) {
				Log.e(TAG, "Problem while validating board", e);
			}
		}
		
	}
	
	public void eliminate(Checker checker1, Checker checker2) {
		// Clear the animation on all checkers
	 	for(int i = 0; i < CheckerBoard.this.getChildCount(); i++) {
	 		TableRow row = (TableRow)CheckerBoard.this.getChildAt(i);
		 	for(int j = 0; j < row.getChildCount(); j++) {
		 		row.getChildAt(j).clearAnimation();
		 	}
	 	}
	 	
	 	// Neighbours are unmucked using the pair's row and column read before the strategy runs.
	 	if(Level.CRAZY == level || Level.CRAZYFREE == level || Level.INFINITY == level) {
	 		unmuckSurroundings(checker1);
	 		unmuckSurroundings(checker2);
	 	}
	 		
 		eStrategy.eliminate(checker1, checker2);
 	 	// now check for no more eliminatable checkers on the UI thread, which alone changes the board
 	 	mHandler.post(new Validator());
	}

	protected void unmuckSurroundings(AbstractChecker checker) {
		int row = checker.getRow();
    	int col = checker.getColumn();
    	TableRow[] rowArray = getAdapter().getBoard();
        
    	// Only in-bounds orthogonal neighbours are touched. Each must be an AbstractChecker.
    	if(col < level.getColumns() - 1) {
    		((AbstractChecker)rowArray[row].getChildAt(col + 1)).unMuck();
        }
        if(col > 0) {
        	((AbstractChecker)rowArray[row].getChildAt(col - 1)).unMuck();
        }
        if(row > 0) {
        	((AbstractChecker)rowArray[row - 1].getChildAt(col)).unMuck();
        }
        if(row < level.getRows() - 1) {
        	((AbstractChecker)rowArray[row + 1].getChildAt(col)).unMuck();
        }
	}
}
