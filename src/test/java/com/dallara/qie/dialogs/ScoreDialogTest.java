package com.dallara.qie.dialogs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

import com.dallara.qie.R;
import com.dallara.qie.common.Constants.Level;
import com.dallara.qie.common.DBAdapter;
import com.dallara.qie.common.LevelRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScoreDialogTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void scoreBoardShowsTheCertificates() {
		DBAdapter db = new DBAdapter(context).open();
		db.upsertScores(Level.EASY, 300, true);
		db.upsertScores(Level.EASY, 500, true);
		db.upsertScores(Level.EASY, 400, false);
		db.close();

		ScoreDialog dialog = Robolectric.setupActivity(ScoreDialog.class);
		assertEquals("500", ((TextView) dialog.findViewById(R.id.elementary_score)).getText().toString());
		assertEquals("2", ((TextView) dialog.findViewById(R.id.elementary_passes)).getText().toString());
	}

	@Test
	public void insertScoresKeepsTheTopTen() {
		DBAdapter db = new DBAdapter(context).open();
		for (int score = 10; score <= 120; score += 10) {
			db.insertScores(score);
		}
		db.insertScores(5);
		assertEquals(Arrays.asList(120, 110, 100, 90, 80, 70, 60, 50, 40, 30), db.getAllScores());
		db.close();
	}

	@Test
	public void upgradeFromVersionOneKeepsCountsAndAddsTheScoreTable() {
		SQLiteOpenHelper v1 = new SQLiteOpenHelper(context, "qie", null, 1) {
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table certificates (level text primary key, count integer not null);");
				db.execSQL("insert into certificates values ('Elementary', 3), ('SAT', 1500);");
			}

			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		v1.getWritableDatabase();
		v1.close();

		DBAdapter db = new DBAdapter(context).open();
		LevelRecord elementary = db.getLevelRecord("Elementary");
		assertEquals(3, elementary.getPasses());
		assertEquals(0, elementary.getScore());
		assertEquals(1500, db.getCertsScore("SAT"));
		assertEquals(0, db.getCertsCount("SAT"));
		db.insertScores(700);
		assertEquals(Arrays.asList(700), db.getAllScores());
		db.close();
	}
}
