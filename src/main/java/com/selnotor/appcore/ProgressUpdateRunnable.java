package com.selnotor.appcore;

import com.selnotor.view.CustomProgressBar;

public class ProgressUpdateRunnable implements Runnable {
    final CustomProgressBar bar;

    public ProgressUpdateRunnable(CustomProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        CustomProgressBar.redrawProgress(bar);
    }
}
