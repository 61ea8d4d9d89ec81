/*
 * A color-0 placeholder checker, hidden at creation, so it reports not collapsible and has status
 * "I".
 */
package com.dallara.qie.checkers;

import android.content.Context;
import android.view.View;

public class EmptyChecker extends AbstractChecker {

    public EmptyChecker(Context ctx, int checkerWidth, int checkerHeight) {
		super(ctx, checkerWidth, checkerHeight);
        setVisibility(View.INVISIBLE);
	}

	public int getColor() {
		return 0;
	}

}
