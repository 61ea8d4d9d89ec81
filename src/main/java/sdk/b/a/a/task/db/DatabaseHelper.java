package sdk.b.a.a.task.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the push client's database for one task at a time.
 */
public class DatabaseHelper {
	private static SQLiteDatabase database;

	public static synchronized SQLiteDatabase open(Context context) {
		if (database == null || !database.isOpen()) {
			database = context.openOrCreateDatabase("gexin.db", Context.MODE_PRIVATE, null);
		}
		return database;
	}

	public static synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
