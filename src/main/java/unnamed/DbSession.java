/*
 * Wraps one writable database handle and hands it to a new DbUpdater, DbDeleter, DbWriter or
 * DbReader on each call. The handle comes from a new PlayerDbHelper, with the platform's top
 * activity as context. Every call on the session shares that handle until close releases it.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrotra.lib.modules.Platform;

import java.util.List;

public class DbSession {

	private final String logTag = getClass().getSimpleName() + "===>>>>";
	/**
	 * This is a field initializer, so constructing a session already opens the database. Platform
	 * must therefore have a top activity at that point.
	 */
	private SQLiteDatabase database = new PlayerDbHelper(Platform.getInstance().getTopActivity()).getWritableDatabase();

	public <T> int update(T t, String where, String[] conditions) {
		DbUpdater update = new DbUpdater(database);
		return update.update(t, where, conditions);
	}

	public <T> int delete(Class<T> clazz, String whereArgs, String[] selectionArgs) {
		DbDeleter deleter = new DbDeleter(database);
		return deleter.delete(clazz, whereArgs, selectionArgs);
	}

	public <T> int deleteAll(Class<T> clazz) {
		return new DbDeleter(database).deleteAll(clazz);
	}

	public <T> long insert(T data) {
		DbWriter insert = new DbWriter(database);
		return insert.insert(data);
	}

	public <T> void insertAll(List<T> dataList) {
		DbWriter insert = new DbWriter(database);
		insert.insertAll(dataList);
	}

	public <T> List<T> queryAll(Class<T> clazz) {
		return new DbReader(database).queryAll(clazz);
	}

	public <T> List<T> query(Class<T> clazz, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		DbQueryOperations reader = new DbReader(database);
		List<T> lstEntities = null;
		boolean queryOk = true;
		try {
			lstEntities = reader.query(clazz, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (IllegalStateException e) {
			queryOk = false;
			Log.e(logTag, e.getMessage() + "---not is table!");
			e.printStackTrace();
		}
		if (!queryOk) {
			lstEntities = null;
		}
		return lstEntities;
	}

	public void close() {
		this.database.close();
	}

}
