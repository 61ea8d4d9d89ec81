package com.dallara.qie.common;

import android.view.View;
import android.widget.TableRow;

import com.dallara.qie.checkers.AbstractChecker;
import com.dallara.qie.checkers.Checker;

import java.util.List;
import java.util.Map;

/**
 * Implements algorithms for eliminating checker couples and for subsequent rearrangement of remaining checkers.
 * 
 * Checkers and empty spaces are moved by reassigning them within the board rows (of class {@link TableRow TableRow}):
 * an object is removed from its current row and added to the target row at the given position.
 */
public abstract class EliminateStrategy {
	
	/**
	 * Flag, indicating which checker of the eliminated pair is rearranged first. If <code>True</code> then
	 * the first checker is handled before the second one, if <code>False</code> then the other way round
	 */
	protected boolean checker1First;
	
	/**
	 * Color-grouped checkers in the form of {@link List List&lt;Checker&gt;}
	 */
	protected Map<Integer, List<Checker>> colorMap;
	
	/**
	 * Board rows, comprising checker slots, thus reflecting current checker distribution
	 */
	TableRow[] board;
	protected ImageAdapter imageAdapter;

	/**
	 * Constructs EliminateStrategy for given checker board
	 * 
	 * @param checkerBoard
	 */
	public EliminateStrategy(CheckerBoard checkerBoard) {
		// The colour map and rows are fetched once here; subclasses read board sizes from them on
		// every call.
		imageAdapter = checkerBoard.getAdapter();
		colorMap = imageAdapter.getColorMap();
		board = imageAdapter.getBoard();
	}

	/**
	 * Eliminates pair of checkers and rearranges the remaining ones
	 * 
	 * @param checker1
	 * @param checker2
	 */
	public void eliminate(Checker checker1, Checker checker2) {
		// Update model
		List<Checker> iconList = colorMap.get(checker1.getColor());
		// A colour with no list is skipped in the model, but both checkers are still hidden and
		// rearranged.
		if (iconList != null) {
			// Both are removed from checker1's colour list, so a pair is expected to share one
			// colour.
			iconList.remove(checker1);
			iconList.remove(checker2);

			// Dropping the emptied entry keeps colorMap keyed only by colours that still have
			// checkers.
			if (iconList.isEmpty()) {
				colorMap.remove(checker1.getColor());
			}
		}
		
		// Update view
		checker1.setVisibility(View.INVISIBLE);
		checker2.setVisibility(View.INVISIBLE);
		
		// Rearrange remaining checkers: first the one selected by checker1First, then the other one
		this.eliminate(checker1First ? checker1 : checker2);
		// The second call uses the other checker's position after the first rearrangement, so
		// subclasses set checker1First so that the first collapse leaves the second checker's
		// cells untouched.
		this.eliminate(checker1First ? checker2 : checker1);
	}

	/**
	 * Rearranges remaining board checkers after checker elimination
	 * 
	 * @param checker
	 */
	protected abstract void eliminate(Checker checker);

	/**
	 * Collapses checkers in a given column between a target one and the first (in the sliding direction) empty space
	 * 
	 * @param checker Target checker to be eliminated (i.e. hidden)
	 * @param rowBound Row bound in a direction of sliding (if row index of checkers decreases) 
	 * that will block sliding
	 */
	protected void collapseDown(Checker checker, int rowBound) {
		// The hidden checker rises toward rowBound while each collapsible cell above moves down
		// one row; it stops at the bound or at the first non-collapsible cell. Example: a column
		// of 4, checker in row 3, bound 0, all collapsible: rows 0–2 move to 1–3 and the checker
		// ends in row 0. Only rows from rowBound to the start row change.
		int col = checker.getColumn();
		int rowOfEmpty = checker.getRow();
		// Remove checker from its cell and treat it as an empty slot
		board[rowOfEmpty].removeViewAt(col);
		
		// elemToGo is null only at the bound, and the loop tests the row before isCollapsible, so
		// it is never dereferenced.
		AbstractChecker elemToGo = rowOfEmpty <= rowBound ? null : (AbstractChecker) board[rowOfEmpty - 1].getChildAt(col);
		while (rowOfEmpty > rowBound && elemToGo.isCollapsible()) {
			// While moving, exactly one row lacks a child at col; the final addView restores every
			// row's child count. All row children must be AbstractChecker.
			board[rowOfEmpty - 1].removeView(elemToGo);
			board[rowOfEmpty].addView(elemToGo, col);
			elemToGo.moveTo(rowOfEmpty, col);
			rowOfEmpty--;
			
			elemToGo = rowOfEmpty <= rowBound ? null : (AbstractChecker) board[rowOfEmpty - 1].getChildAt(col);
		}
		board[rowOfEmpty].addView(checker, col); // Put checker at the next available position (to empty space...)
		checker.moveTo(rowOfEmpty, col);
	}


	/**
	 * Collapses checkers in a given column between a target one and the first (in the sliding direction) empty space
	 * 
	 * @param checker Target checker to be eliminated (i.e. hidden)
	 * @param rowBound Row bound in a direction of sliding (if row index of checkers increases) 
	 * that will block sliding
	 */
	protected void collapseUp(Checker checker, int rowBound) {
		// Mirror of collapseDown: the hidden checker sinks toward rowBound and the cells below
		// move up one row; only rows from the start to rowBound change.
		int col = checker.getColumn();
		int rowOfEmpty = checker.getRow();
		// Remove checker from its cell and treat it as an empty slot
		board[rowOfEmpty].removeViewAt(col);
		
		AbstractChecker elemToGo = rowOfEmpty >= rowBound ? null : (AbstractChecker) board[rowOfEmpty + 1].getChildAt(col);
		while (rowOfEmpty < rowBound && elemToGo.isCollapsible()) {
			board[rowOfEmpty + 1].removeView(elemToGo);
			board[rowOfEmpty].addView(elemToGo, col);
			elemToGo.moveTo(rowOfEmpty, col);
			rowOfEmpty++;
			
			elemToGo = rowOfEmpty >= rowBound ? null : (AbstractChecker) board[rowOfEmpty + 1].getChildAt(col);
		}
		board[rowOfEmpty].addView(checker, col); // Put checker at the next available position (to empty space...)
		checker.moveTo(rowOfEmpty, col);
	}


		
	/**
	 * Collapses checkers in a given row between a target one and the first (in the sliding direction) empty space
	 * 
	 * @param checker Target checker to be eliminated (i.e. hidden)
	 * @param hShiftToRight Flag indicating direction of shift. If <code>True</code> the target checker moves to
	 * the right, otherwise to the left
	 * @param colBound Column bound in a direction of sliding that will block sliding
	 */
	protected void collapseHorizontally(Checker checker, boolean hShiftToRight, int colBound) {
		// The checker moves toward colBound and each collapsible neighbour steps one column back
		// toward its start. Example: a row of 4, checker in column 1, shift right, bound 3, all
		// collapsible: columns 2 and 3 become 1 and 2, and the checker ends in 3.
		int col = checker.getColumn();
		int row = checker.getRow();

		AbstractChecker elemToGo = hShiftToRight ? col >= colBound ? null : (AbstractChecker) board[row].getChildAt(col + 1)
				: col <= colBound ? null : (AbstractChecker) board[row].getChildAt(col - 1);
		while (elemToGo != null && elemToGo.isCollapsible()) {
			// Only the recorded position changes here; the row's child order is set by the single
			// remove and insert below.
			elemToGo.moveTo(row, col);
			col = hShiftToRight ? col + 1 : col - 1;
			elemToGo = hShiftToRight ? col >= colBound ? null : (AbstractChecker) board[row].getChildAt(col + 1)
					: col <= colBound ? null : (AbstractChecker) board[row].getChildAt(col - 1);
		}
		// Removing and then inserting at col puts every passed checker at the index the loop gave
		// it, in either direction.
		board[row].removeView(checker); // Move checker to the slot freed by the shifted checkers
		board[row].addView(checker, col);
		checker.moveTo(row, col);
	}

	
	// Stage-specific strategies:
	public static class Stage1EliminateStrategy extends EliminateStrategy {
		public Stage1EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		/**
		 * Eliminated checkers stay hidden in place.
		 */
		@Override
		protected void eliminate(Checker checker) {	
			return; // Does nothing...
		}
	}

	public static class Stage2EliminateStrategy extends EliminateStrategy {
		public Stage2EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			// The upper checker goes first: collapseDown changes only rows at or above its start,
			// so the lower checker's row stays valid.
			checker1First = checker1.getRow() < checker2.getRow();
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {		
			this.collapseDown(checker, 0);
		}
	}

	public static class Stage3EliminateStrategy extends EliminateStrategy {	
		public Stage3EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			// The right checker goes first, because a right shift changes only columns from its
			// start to the bound.
			checker1First = checker1.getColumn() > checker2.getColumn();
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {	
			// The bound uses row 0's width, so all rows are expected to have the same count.
			this.collapseHorizontally(checker, true, board[0].getChildCount() - 1);
		} 
	}

	public static class Stage4EliminateStrategy extends EliminateStrategy {	
		public Stage4EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			// Example: 8 rows give 3, splitting rows 0–3 from 4–7; 7 rows give 2, so row 3 falls
			// in the bottom half. The checker nearer the middle goes first.
			int medialElem = board.length / 2 - 1;	
			checker1First = Math.abs(medialElem - checker1.getRow()) < Math.abs(medialElem - checker2.getRow());
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {		
			int medialElem = board.length / 2 - 1;
			int row = checker.getRow();
			// The top half collapses toward medialElem and the bottom half toward medialElem + 1,
			// so hidden checkers gather at the centre rows.
			if (row <= medialElem) {
				this.collapseUp(checker, medialElem);
			} else {
				this.collapseDown(checker, medialElem + 1);
			}
		}
	}

	public static class Stage5EliminateStrategy extends EliminateStrategy {
		public Stage5EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			// checker1 goes first if it is higher or lies further right.
			checker1First = checker1.getRow() < checker2.getRow() || checker1.getColumn() > checker2.getColumn();
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {		
			// The vertical collapse moves the hidden checker toward row 0; the horizontal one then
			// pushes it right along that row.
			this.collapseDown(checker, 0);
			this.collapseHorizontally(checker, true, board[0].getChildCount() - 1);
		}	
	}

	public static class Stage6EliminateStrategy extends EliminateStrategy {		
		public Stage6EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			int medialElem = board[0].getChildCount() / 2 - 1;
			// Checkers in different halves never share a column, so order matters only when both
			// lie in one half.
			boolean isChecker1Left = (checker1.getColumn() <= medialElem ? true : false);
			boolean isChecker2Left = (checker2.getColumn() <= medialElem ? true : false);
			
			// The left half collapses toward row 0 and takes the upper checker first; the right
			// half collapses toward the last row and takes the lower one first.
			checker1First = (isChecker1Left && isChecker2Left && checker1.getRow() < checker2.getRow()) 
					|| (!isChecker1Left && !isChecker2Left && checker1.getRow() > checker2.getRow());
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {
			int medialElem = board[0].getChildCount() / 2 - 1;
			int col = checker.getColumn();

			if (col <= medialElem) {
				this.collapseDown(checker, 0);
			} else {
				this.collapseUp(checker, board.length - 1);
			}
		}
	}

	public static class Stage7EliminateStrategy extends EliminateStrategy {
		public Stage7EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);	
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			int medialElem = board.length / 2 - 1;
			// Top rows shift right and bottom rows shift left; within one half the checker nearer
			// the shift's end goes first.
			boolean isChecker1Top = (checker1.getRow() <= medialElem ? true : false);
			boolean isChecker2Top = (checker2.getRow() <= medialElem ? true : false);
			
			checker1First = (isChecker1Top && isChecker2Top && checker1.getColumn() > checker2.getColumn()) 
					|| (!isChecker1Top && !isChecker2Top && checker1.getColumn() < checker2.getColumn());
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {		
			int row = checker.getRow();
			int medialElem = board.length / 2 - 1;

			collapseHorizontally(checker, (row <= medialElem ? true : false), row <= medialElem ? board[0].getChildCount() - 1 : 0);
		}
	}

	public static class Stage8EliminateStrategy extends EliminateStrategy {
		public Stage8EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {	
			int medialElem = board.length / 2 - 1;
			// The checker farther from the middle goes first, since each collapse runs outward to
			// row 0 or to the last row.
			checker1First = Math.abs(medialElem - checker1.getRow()) > Math.abs(medialElem - checker2.getRow());	
			super.eliminate(checker1, checker2);
		}
		
		@Override
		protected void eliminate(Checker checker) {
			
			int row = checker.getRow();
			int medialElem = board.length / 2 - 1;
			if (row <= medialElem) {
				collapseDown(checker, 0);
			} else {
				collapseUp(checker, board.length - 1);
			}
			
		}
	}

	public static class Stage9EliminateStrategy extends EliminateStrategy {	
		public Stage9EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			checker1First = checker1.getRow() > checker2.getRow() || checker1.getColumn() < checker2.getColumn();
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {	
			collapseUp(checker, board.length - 1);
			collapseHorizontally(checker, false, 0);
		}
	}

	public static class Stage10EliminateStrategy extends EliminateStrategy {	
		public Stage10EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			int medialElem = board.length / 2 - 1;	
			checker1First = Math.abs(medialElem - checker1.getRow()) > Math.abs(medialElem - checker2.getRow())
					|| checker1.getColumn() < checker2.getColumn();
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {
			int medialElem = board.length / 2 - 1;
			int row = checker.getRow();
			if (row <= medialElem) {
				collapseDown(checker, 0);
			} else {
				collapseUp(checker, board.length - 1);
			}
			collapseHorizontally(checker, false, 0); 
		}
	}

	public static class Stage11EliminateStrategy extends EliminateStrategy {
		public Stage11EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			// The outer checker goes first, since columns shift outward to column 0 or to the last
			// column.
			int medialElem = board[0].getChildCount() / 2 - 1;
			checker1First = Math.abs(medialElem - checker1.getColumn()) > Math.abs(medialElem - checker2.getColumn());
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {
			int medialElem = board[0].getChildCount() / 2 - 1;
			int col = checker.getColumn();
			if (col <= medialElem) {
				collapseHorizontally(checker, false, 0);
			} else {
				collapseHorizontally(checker, true, board[0].getChildCount() - 1);
			}
		}
	}

	public static class Stage12EliminateStrategy extends EliminateStrategy {
		public Stage12EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			// The lower checker goes first: collapseUp changes only rows from its start to the
			// last row.
			checker1First = checker1.getRow() > checker2.getRow();
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {
			this.collapseUp(checker, board.length - 1);
		}
	}

	public static class Stage13EliminateStrategy extends EliminateStrategy {	
		public Stage13EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			// The left checker goes first: a left shift changes only columns from 0 to its start.
			checker1First = checker1.getColumn() < checker2.getColumn();
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {	
			this.collapseHorizontally(checker, false, 0);
		}
	}

	public static class Stage14EliminateStrategy extends EliminateStrategy {
		public Stage14EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			int medialElem = board.length / 2 - 1;
			boolean isChecker1Top = (checker1.getRow() <= medialElem ? true : false);
			boolean isChecker2Top = (checker2.getRow() <= medialElem ? true : false);
			
			checker1First = (isChecker1Top && isChecker2Top && checker1.getColumn() < checker2.getColumn()) 
					|| (!isChecker1Top && !isChecker2Top && checker1.getColumn() > checker2.getColumn());
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {
			int row = checker.getRow();
			int medialElem = board.length / 2 - 1;
			// The reverse of stage 7: top rows shift left and bottom rows shift right.
			collapseHorizontally(checker, (row > medialElem ? true : false), row > medialElem ? board[0].getChildCount() - 1 : 0);
		}
	}

	public static class Stage15EliminateStrategy extends EliminateStrategy {
		public Stage15EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			int medialElem = board[0].getChildCount() / 2 - 1;
			boolean isChecker1Left = (checker1.getColumn() <= medialElem ? true : false);
			boolean isChecker2Left = (checker2.getColumn() <= medialElem ? true : false);
			
			checker1First = (isChecker1Left && isChecker2Left && checker1.getRow() > checker2.getRow()) 
					|| (!isChecker1Left && !isChecker2Left && checker1.getRow() < checker2.getRow());
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {
			int medialElem = board[0].getChildCount() / 2 - 1;
			int col = checker.getColumn();
			// The reverse of stage 6: right-half columns collapse toward row 0 and left-half
			// columns toward the last row.
			if (col > medialElem) {
				this.collapseDown(checker, 0);
			} else {
				this.collapseUp(checker, board.length - 1);
			}
		}
	}

	public static class Stage16EliminateStrategy extends EliminateStrategy {
		public Stage16EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			int medialElem = board.length / 2 - 1;	
			checker1First = Math.abs(medialElem - checker1.getRow()) < Math.abs(medialElem - checker2.getRow())
					|| checker1.getColumn() > checker2.getColumn();
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {
			int medialElem = board.length / 2 - 1;
			int row = checker.getRow();
			if (row <= medialElem) {
				this.collapseUp(checker, medialElem);
			} else {
				this.collapseDown(checker, medialElem + 1);
			}
			collapseHorizontally(checker, true, board[0].getChildCount() - 1); 
		}
	}

	public static class Stage17EliminateStrategy extends EliminateStrategy {
		public Stage17EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			int medialElem = board.length / 2 - 1;	
			int medialCol = board[0].getChildCount() / 2 - 1;
			checker1First = Math.abs(medialElem - checker1.getRow()) < Math.abs(medialElem - checker2.getRow())
					|| Math.abs(medialCol - checker1.getColumn()) < Math.abs(medialCol - checker2.getColumn());
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {
			int medialElem = board.length / 2 - 1;
			// Example: on an 8×8 board both medians are 3, so hidden checkers gather toward rows
			// 3–4 and columns 3–4 as far as collapsible cells allow.
			int medialCol = board[0].getChildCount() / 2 - 1;
			if (checker.getRow() <= medialElem) {
				this.collapseUp(checker, medialElem);
			} else {
				this.collapseDown(checker, medialElem + 1);
			}

			if (checker.getColumn() <= medialCol) {
				this.collapseHorizontally(checker, true, medialCol);
			} else {
				this.collapseHorizontally(checker, false, medialCol + 1);
			}
		}
	}

	public static class Stage18EliminateStrategy extends EliminateStrategy {
		public Stage18EliminateStrategy(CheckerBoard checkerBoard) {
			super(checkerBoard);
		}

		@Override
		public void eliminate(Checker checker1, Checker checker2) {
			int medialElem = board[0].getChildCount() / 2 - 1;	
			checker1First = Math.abs(medialElem - checker1.getColumn()) < Math.abs(medialElem - checker2.getColumn());
			super.eliminate(checker1, checker2);
		}

		@Override
		protected void eliminate(Checker checker) {
			int medialElem = board[0].getChildCount() / 2 - 1;
			// Left-half checkers shift right to medialElem and right-half ones shift left to
			// medialElem + 1, gathering hidden checkers at the two middle columns.
			this.collapseHorizontally(checker, checker.getColumn() <= medialElem ? true : false,
					checker.getColumn() <= medialElem ? medialElem : medialElem + 1);
		}
	}	
}
