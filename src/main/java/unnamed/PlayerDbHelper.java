/*
 * Opens the app's SQLite database under a fixed name, at the version held in the static version
 * field. onCreate and onUpgrade do nothing, so no tables are created here. DbReader checks that a
 * table exists before reading from it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayerDbHelper extends SQLiteOpenHelper {

	/**
	 * Read when a helper is constructed, so changing it affects only helpers created afterwards.
	 */
	public static int version = 1;
	private static final String DB_NAME = "valrotra_player_db";
	private static PlayerDbHelper instance;

	/**
	 * Creates one helper on first call and returns the cached helper after that. DbSession builds
	 * its own helper with the constructor instead.
	 */
	public static PlayerDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PlayerDbHelper(context);
		}

		return instance;
	}

	public PlayerDbHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
