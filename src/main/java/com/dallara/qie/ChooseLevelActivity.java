/*
 * Shows the level picker, where each level has a row and an image that both start a game, plus a
 * rating bar filled from stored best scores. A click sets difficulty_level and then either starts
 * the Game activity at once or first shows a confirmation or upgrade dialog. The confirmation's OK
 * handler reads difficulty_level back to build the GameStats. Games run through
 * startActivityForResult, and a RESULT_UPGRADE answer opens the upgrade dialog. Ratings are
 * reloaded in onStart, so they refresh when the player returns from a game.
 */
package com.dallara.qie;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.dallara.qie.common.Constants;
import com.dallara.qie.common.DBAdapter;
import com.dallara.qie.common.GameStats;

import java.util.Map;

public class ChooseLevelActivity extends Activity {

    /**
     * Level picked by the last click. It is kept in a field because the dialog paths start the
     * game later, from startExamListener.
     */
    Constants.Level difficulty_level;

    /**
     * Ids passed to showDialog and resolved in onCreateDialog.
     */
    private static final int START_SAT_DIALOG = 100;
    private static final int START_GRE_DIALOG = 101;
    private static final int START_ENDLESS_DIALOG = 102;
    /**
     * Request code for games started by createNewGame, checked in onActivityResult.
     */
    private static final int GET_GAME_RESULT = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.levels);

        Animation toleftAnim = AnimationUtils.loadAnimation(this, R.anim.toleft);
        // Each group shares one animation instance that starts 100 ms from now, so every view in a
        // group moves in step.
        toleftAnim.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 100);
        // configureView also wires the click listener, so the row and the image of a level act as
        // one button.
        configureView(R.id.easy_layout, toleftAnim);
        configureView(R.id.medium_layout, toleftAnim);
        configureView(R.id.sat_layout, toleftAnim);
        configureView(R.id.hard_layout, toleftAnim);
        configureView(R.id.gre_layout, toleftAnim);
        configureView(R.id.crazy_layout, toleftAnim);
        configureView(R.id.endless_layout, toleftAnim);


        Animation torightAnim = AnimationUtils.loadAnimation(this, R.anim.toright);
        torightAnim.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 100);
        configureView(R.id.level_easy_img, torightAnim);
        configureView(R.id.level_medium_img, torightAnim);
        configureView(R.id.level_sat_img, torightAnim);
        configureView(R.id.level_hard_img, torightAnim);
        configureView(R.id.level_gre_img, torightAnim);
        configureView(R.id.level_crazy_img, torightAnim);
        configureView(R.id.level_endless_img, torightAnim);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set up rating bars.
        configureRatings();
    }

    /**
     * Maps each stored score to zero to three stars as score*3/totalScore, capped at 3. For
     * example, an EASY score of 400 gives 400*3/800 = 1.5 stars, and any score of 800 or more
     * shows 3. Rating bars of levels with no stored score are not touched.
     */
    private void configureRatings() {
        int totalScore;
        DBAdapter db = new DBAdapter(this);
        db.open();
        Map<String, Integer> scoreMap = db.getAllLevelScores();
        // Keys that match no level's display string are skipped by the final else.
        for (String levelString: scoreMap.keySet()) {
            int score = scoreMap.get(levelString);
            RatingBar ratingBar;

            if (levelString.equals(Constants.Level.EASY.getDisplayString())) {
                ratingBar = (RatingBar) findViewById(R.id.level_easy_rating);
                totalScore = 800;
            } else if (levelString.equals(Constants.Level.MEDIUM.getDisplayString())) {
                ratingBar = (RatingBar) findViewById(R.id.level_medium_rating);
                totalScore = 1500;
            } else if (levelString.equals(Constants.Level.HARDFREE.getDisplayString())) {
                ratingBar = (RatingBar) findViewById(R.id.level_hard_rating);
                totalScore = 2300;
            } else if (levelString.equals(Constants.Level.SAT.getDisplayString())) {
                ratingBar = (RatingBar) findViewById(R.id.level_sat_rating);
                totalScore = 1300;
            } else if (levelString.equals(Constants.Level.GRE.getDisplayString())) {
                ratingBar = (RatingBar) findViewById(R.id.level_gre_rating);
                totalScore = 1800;
            } else if (levelString.equals(Constants.Level.CRAZYFREE.getDisplayString())) {
                ratingBar = (RatingBar) findViewById(R.id.level_crazy_rating);
                totalScore = 2300;
            } else if (levelString.equals(Constants.Level.ENDLESS.getDisplayString())) {
                ratingBar = (RatingBar) findViewById(R.id.level_endless_rating);
                // With Integer.MAX_VALUE as the divisor, the ENDLESS rating stays near zero for
                // any realistic score.
                totalScore = Integer.MAX_VALUE;
            } else {
                continue;
            }
            // The 3f makes the multiply a float operation, so a large score cannot overflow int
            // before the divide.
            ratingBar.setRating(Math.min((score * 3f) / totalScore, 3));

        }
        db.close();
    }

    private void configureView(int id, Animation anim) {
        View v = findViewById(id);
        v.setOnClickListener(mGoListener);
        v.setAnimation(anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from games this activity launched are checked, and only the upgrade result
        // code triggers anything.
        if (requestCode == GET_GAME_RESULT) {
            // the game asked for the upgrade dialog
            if (resultCode == Constants.RESULT_UPGRADE) {
                openUpgradeDialog();
            }
        }
    }

    protected void searchUpgrade() {
        Intent intent = new Intent(Intent.ACTION_VIEW, StartupMenu.PRO_URI);
        startActivity(intent);
    }

    /**
     * Built fresh on each call rather than through onCreateDialog. The body is a WebView showing
     * the bundled upgrade.html asset; No thanks just closes the dialog, and Upgrade goes through
     * upgradeListener.
     */
    protected void openUpgradeDialog() {
        AlertDialog.Builder upgrade_dialogBuilder = new AlertDialog.Builder(this);
        upgrade_dialogBuilder.setPositiveButton(R.string.upgrade, upgradeListener);

        upgrade_dialogBuilder.setNeutralButton(R.string.no_thanks, null);
        upgrade_dialogBuilder.setTitle(R.string.upgrade_dialog_title);
        final WebView webView = new WebView(this);
        webView.loadUrl("file:///android_asset/upgrade.html");
        upgrade_dialogBuilder.setView(webView);
        upgrade_dialogBuilder.show();
    }

    // Create an anonymous implementation of OnClickListener
    private View.OnClickListener mGoListener = new View.OnClickListener() {
        // Each level has a layout id and an image id mapped to the same case. EASY, MEDIUM,
        // HARDFREE and CRAZYFREE break out of the switch and start a game directly. SAT and
        // ENDLESS return after showing a confirmation dialog. GRE only opens the upgrade dialog
        // and leaves difficulty_level unchanged.
        public void onClick(View v) {
            int btnId = v.getId();
            
            switch (btnId) {
            case R.id.easy_layout:
            case R.id.level_easy_img:
                difficulty_level = Constants.Level.EASY;
                break;
            case R.id.medium_layout:
            case R.id.level_medium_img:
                difficulty_level = Constants.Level.MEDIUM;
                break;
            case R.id.sat_layout:
            case R.id.level_sat_img:
                difficulty_level = Constants.Level.SAT;
                showDialog(START_SAT_DIALOG);
                return;

            case R.id.hard_layout:
            case R.id.level_hard_img:
                difficulty_level = Constants.Level.HARDFREE;
                break;
            case R.id.gre_layout:
            case R.id.level_gre_img:
                openUpgradeDialog();
                return;

            case R.id.crazy_layout:
            case R.id.level_crazy_img:
                difficulty_level = Constants.Level.CRAZYFREE;
                break;
            case R.id.endless_layout:
            case R.id.level_endless_img:
                difficulty_level = Constants.Level.ENDLESS;
                showDialog(START_ENDLESS_DIALOG);
                return;
            default:
                //Should never get here.
            }

            GameStats stats = new GameStats(difficulty_level);
            createNewGame(stats);
        }


    };


    /**
     * The GameStats travels to Game as the STATS extra, and the outcome comes back to
     * onActivityResult under GET_GAME_RESULT.
     */
    protected void createNewGame(GameStats stats) {
        Intent intent = new Intent(ChooseLevelActivity.this, Game.class);
        intent.putExtra("STATS", stats);
        startActivityForResult(intent, GET_GAME_RESULT);
    }

    private DialogInterface.OnClickListener upgradeListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            searchUpgrade();
            dialog.dismiss();
        }
    };

    private DialogInterface.OnClickListener startExamListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses the dialog first, then starts the game with the level that the click
            // stored before the dialog opened.
            dialog.dismiss();

            GameStats stats = new GameStats(difficulty_level);
            createNewGame(stats);

        }
    };

    /**
     * The framework calls this the first time showDialog gets an id, and Activity keeps the
     * created dialog for later calls with that id. The SAT, GRE and ENDLESS dialogs share the same
     * OK/Cancel layout and differ only in their message; an unknown id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder dialogBuilder = null;

        switch (id) {

            case START_GRE_DIALOG:
                dialogBuilder = new AlertDialog.Builder(this);
                // OK starts the game through startExamListener. Cancel passes null as its
                // listener, which just closes the dialog.
                dialogBuilder.setPositiveButton(R.string.ok, startExamListener);
                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.setMessage(R.string.gre_startup_msg);
                dialog = dialogBuilder.create();
                break;
            case START_SAT_DIALOG:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setPositiveButton(R.string.ok, startExamListener);
                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.setMessage(R.string.sat_startup_msg);
                dialog = dialogBuilder.create();
                break;
            case START_ENDLESS_DIALOG:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setPositiveButton(R.string.ok, startExamListener);
                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.setMessage(R.string.endless_startup_msg);
                dialog = dialogBuilder.create();
                break;
        }
        return dialog;
    }


}
