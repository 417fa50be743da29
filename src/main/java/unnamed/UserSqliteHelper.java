/*
 * Keeps remembered login names and passwords in a local SQLite table keyed by name, with a sign
 * column and a timestamp in seconds. The constructor opens readable and writable handles at once,
 * which runs onCreate to build the table on first use. saveUser inserts a new name or updates an
 * existing one. getAllUsers lists records newest first, and getUser returns one record or null.
 * Sign is written only on insert and never read back.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UserSqliteHelper extends SQLiteOpenHelper {
	private String TAG = "UserSqlite";
	public static final String DB_NAME = "sk_user.db";
	public static final String TABLE_NAME = "sk_user_login";
	private static final String COLUMN_NAME = "sk_n";
	private static final String COLUMN_PASSWORD = "sk_p";
	private static final String COLUMN_SIGN = "sk_s";
	private static final String COLUMN_TIME = "sk_t";

	private SQLiteDatabase writableDb;
	private SQLiteDatabase readableDb;
	private Context context;

	/**
	 * Both handles are kept for the object's life and reused by every query and write.
	 */
	public UserSqliteHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
		readableDb = this.getReadableDatabase();
		writableDb = this.getWritableDatabase();
	}

	/**
	 * Name is the primary key, so a second row with the same name cannot be inserted.
	 */
	protected String CREATE_TABLE_SQL = "create table if not exists "
			+ TABLE_NAME + "(" + COLUMN_NAME + " text primary key, "
			+ COLUMN_PASSWORD + " text, " + COLUMN_SIGN + " text,"
			+ COLUMN_TIME + " interger " + ")";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * The constructor always passes version 1, so no upgrade is triggered.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Scans all stored records for the name. A match updates password and time. Otherwise a new
	 * row gets sign "1" and the current time in whole seconds, so 5,500 ms is stored as 5.
	 */
	public void saveUser(String name, String password) {
		SdkConfig.setLogEnabled(context, true);
		List<UserLoginRecord> allUsers = getAllUsers();
		boolean isSaved = false;
		for (int i = 0; i < allUsers.size(); i++) {
			UserLoginRecord rec = allUsers.get(i);
			if (rec.getName().equals(name)) {
				updateUser(name, password);
				isSaved = true;
				break;
			}
		}

		if (isSaved == false) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(COLUMN_NAME, name);
			contentValues.put(COLUMN_PASSWORD, password);
			contentValues.put(COLUMN_SIGN, "1");
			contentValues.put(COLUMN_TIME, System.currentTimeMillis() / 1000);
			writableDb.insert(TABLE_NAME, null, contentValues);
		}

	}

	/**
	 * Leaves the sign column untouched and matches the row by name through the bound argument.
	 */
	private void updateUser(String name, String password) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_PASSWORD, password);
		contentValues.put(COLUMN_TIME, System.currentTimeMillis() / 1000);
		String whereClause = COLUMN_NAME + "=?";
		String whereArgs[] = new String[] { String.valueOf(name) };
		writableDb.update(TABLE_NAME, contentValues, whereClause, whereArgs);
	}

	/**
	 * Returns the number of rows removed, which is 0 when the name is not stored.
	 */
	public int deleteUser(String name) {
		String whereClause = COLUMN_NAME + "=?";
		String whereArgs[] = new String[] { String.valueOf(name) };
		return writableDb.delete(TABLE_NAME, whereClause, whereArgs);
	}

	/**
	 * Ordered by time descending, so the most recently saved login comes first. An empty table
	 * gives an empty list.
	 */
	public List<UserLoginRecord> getAllUsers() {
		List<UserLoginRecord> list = new ArrayList<UserLoginRecord>();
		Cursor cursor = readableDb.query(TABLE_NAME, new String[] {
				COLUMN_NAME, COLUMN_PASSWORD, COLUMN_TIME }, null, null, null,
				null, COLUMN_TIME + " desc");
		if (cursor.moveToFirst()) {
			do {
				String name = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME));
				String password = cursor.getString(cursor
						.getColumnIndex(COLUMN_PASSWORD));
				int time = cursor.getInt(cursor.getColumnIndex(COLUMN_TIME));
				UserLoginRecord rec = new UserLoginRecord();
				rec.setName(name);
				rec.setPassword(password);
				rec.setTime(time);
				list.add(rec);
			} while ((cursor.moveToNext()));
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns null when no row has that name. Sign is not queried, so the record's sign stays
	 * null.
	 */
	public UserLoginRecord getUser(String userName) {
		UserLoginRecord rec = null;
		String whereClause = COLUMN_NAME + "=?";
		String whereArgs[] = new String[] { String.valueOf(userName) };
		Cursor cursor = readableDb.query(TABLE_NAME, new String[] {
				COLUMN_NAME, COLUMN_PASSWORD, COLUMN_TIME }, whereClause,
				whereArgs, null, null, COLUMN_TIME);
		if (cursor.moveToFirst()) {
			String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
			String password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
			int time = cursor.getInt(cursor.getColumnIndex(COLUMN_TIME));
			rec = new UserLoginRecord();
			rec.setName(name);
			rec.setPassword(password);
			rec.setTime(time);
		}
		cursor.close();
		return rec;
	}

	/**
	 * Non-static inner class, so each record needs an enclosing helper instance.
	 */
	public class UserLoginRecord {
		private String name;
		private String password;
		private String sign;
		private int time;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int time) {
			this.time = time;
		}

	}
}
