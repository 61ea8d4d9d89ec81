/*
 * An image view filling one table-row cell at a fixed size, which remembers a row and column set
 * only through moveTo. Subclasses give the color, and both the status and toString build on
 * visibility and the muck state.
 */
package com.dallara.qie.checkers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

public abstract class AbstractChecker extends ImageView {
	protected int row;
	
	protected int column;

	protected final int checkerWidth;
	
	protected final int checkerHeight;
    
    public AbstractChecker(Context ctx, int checkerWidth, int checkerHeight) {
    	super(ctx);
    	this.checkerWidth = checkerWidth;
    	this.checkerHeight = checkerHeight;
    	setLayoutParams(new TableRow.LayoutParams(this.checkerWidth, this.checkerHeight));
    }

	public boolean isVisible() {
		return this.getVisibility() == View.VISIBLE;
	}

	public void moveTo(int row, int column) {
		this.row = row;
		this.column = column;
	}
	
	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public abstract int getColor();

	public void muck() {
		
	}

	public void unMuck() {
		
	}

	public boolean isMucked() {
		return false;
	}
	
	public boolean isCollapsible() {
		return isVisible();
	}

	public String getStatus() {
		// Invisibility wins over muck: a hidden checker reports "I" even if a subclass marks it
		// mucked.
		return !isVisible() ? "I" : isMucked() ? "M" : "V";
	}

	@Override
	public String toString() {
		// Column comes before row, and every field, the last included, is followed by a comma,
		// e.g. "3,2,5,V,".
		StringBuilder sb = new StringBuilder();
		sb.append(column);
		sb.append(",");
		sb.append(row);
		sb.append(",");
		sb.append(getColor());
		sb.append(",");
		sb.append(getStatus());
		sb.append(",");
		return sb.toString();
	}
}
