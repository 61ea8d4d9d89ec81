package sdk.push.core.service.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the database task chain: create its tables, then either reset or load them.
 */
public interface DbOperation {
	void onCreate(SQLiteDatabase database);

	void onReset(SQLiteDatabase database);

	void onLoad(SQLiteDatabase database, Cursor cursor);
}
