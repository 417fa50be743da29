package unnamed;

import java.util.List;

/**
 * Implements DbOperations by opening a new DbSession for each call, delegating to it, and closing
 * it before returning the result. No session is shared between calls: each operation gets its own
 * writable database handle through DbSession's constructor and releases it when done. Callers
 * therefore need no open or close step of their own.
 */
public class DbOperationsImpl implements DbOperations {

	@Override
	public <T> int update(T t, String where, String[] conditions) {
		DbSession dbSession = new DbSession();
		int update = dbSession.update(t, where, conditions);
		dbSession.close();
		return update;
	}

	@Override
	public <T> int delete(Class<T> clazz, String whereArgs, String[] selectionArgs) {
		DbSession dbSession = new DbSession();
		int delete = dbSession.delete(clazz, whereArgs, selectionArgs);
		dbSession.close();
		return delete;
	}

	@Override
	public <T> int deleteAll(Class<T> clazz) {
		DbSession dbSession = new DbSession();
		int deleteAll = dbSession.deleteAll(clazz);
		dbSession.close();
		return deleteAll;
	}

	@Override
	public <T> long insert(T data) {
		DbSession dbSession = new DbSession();
		long insert = dbSession.insert(data);
		dbSession.close();
		return insert;
	}

	@Override
	public <T> void insertAll(List<T> dataList) {
		DbSession dbSession = new DbSession();
		dbSession.insertAll(dataList);
		dbSession.close();
	}

	@Override
	public <T> List<T> queryAll(Class<T> clazz) {
		DbSession dbSession = new DbSession();
		List<T> queryAll = dbSession.queryAll(clazz);
		dbSession.close();
		return queryAll;
	}

	@Override
	public <T> List<T> query(Class<T> clazz, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		DbSession dbSession = new DbSession();
		List<T> query = dbSession.query(clazz, columns, selection, selectionArgs, groupBy, having, orderBy);
		dbSession.close();
		return query;
	}

	@Override
	public <T> List<T> queryWhere(Class<T> clazz, String where, String[] selectionArgs) {
		// Runs query with no column list, grouping, having or ordering. It returns every column of
		// the matching rows in the database's default order, and query opens and closes the
		// session.
		return query(clazz, null, where, selectionArgs, null, null, null);
	}

}
