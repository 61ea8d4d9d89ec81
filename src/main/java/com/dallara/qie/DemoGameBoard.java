/*
 * Specializes the demo board for the tutorial by supplying five tutorial tip strings, the checker
 * objects and sound playback. The overridden factory methods return a BrickChecker sized to the
 * demo checker size, and a DemoChecker with the pirate image and its normal and selected
 * backgrounds. playSound maps the shared sound constants to raw audio resources.
 */
package com.dallara.qie;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.dallara.qie.checkers.AbstractChecker;
import com.dallara.qie.checkers.BrickChecker;
import com.dallara.qie.checkers.DemoChecker;
import com.dallara.qie.common.Constants;
import com.dallara.qie.common.DemoBoard;

public class DemoGameBoard extends DemoBoard {

    protected MediaPlayer mMediaPlayer;

    public DemoGameBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip_1 = R.string.tutorial_1;
        tip_2 = R.string.tutorial_2;
        tip_3 = R.string.tutorial_3;
        tip_4 = R.string.tutorial_4;
        tip_5 = R.string.tutorial_5;
    }

    @Override
    protected AbstractChecker createBrickChecker() {
        //TODO: set height dynamically.
        BrickChecker brickChecker = new BrickChecker(getContext(), DemoChecker.DEMO_CHECKER_SIZE, DemoChecker.DEMO_CHECKER_SIZE);
        // Applies the inherited matrix mtrx to the brick's image.
        brickChecker.setImageMatrix(mtrx);
        return brickChecker;
    }

    @Override
    protected AbstractChecker createImageChecker() {
        return new DemoChecker(getContext(), R.drawable.batux_tux_pirate,
                R.drawable.checker_background, R.drawable.checker_background_selected);
    }

    @Override
    public void playSound(int sound) {
        // Stops and releases the previous player before a new one is made, so at most one clip
        // plays and the old player's resources are freed.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        switch(sound) {
            case Constants.CHECKER_SOUND: // click
                mMediaPlayer = MediaPlayer.create(getContext(), R.raw.click);
                break;
            case Constants.ELIMINATION_SOUND: // elimination
                mMediaPlayer = MediaPlayer.create(getContext(), R.raw.eliminate);
                break;
            case Constants.ERROR_SOUND: // error
                mMediaPlayer = MediaPlayer.create(getContext(), R.raw.error);              
                break;
            case Constants.GAME_PASS_SOUND: // game won
                mMediaPlayer = MediaPlayer.create(getContext(), R.raw.game_pass);              
                break;
            default: break;
        }
        // MediaPlayer.create returns null when it cannot build a player, so this check keeps start
        // from being called on null.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }
}
