package unnamed;

/**
 * Delete half of the DB operations; implementations use the class simple name as the table name
 * and return row counts.
 */
public interface DbDeleteOperations {
	/**
	 * 删除
	 * 
	 * @param clazz
	 * @param whereArgs
	 *            条件
	 * @param selectionArgs
	 *            条件对应的值
	 * @return 删除成功的条数
	 */
	<T> int delete(Class<T> clazz, String whereArgs, String[] selectionArgs);

	/**
	 * 删除表里所有的信息
	 * 
	 * @param clazz
	 * @return 删除成功的条数
	 */
	<T> int deleteAll(Class<T> clazz);
}
