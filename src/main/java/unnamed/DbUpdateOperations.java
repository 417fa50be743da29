package unnamed;

/**
 * Update half of the DB operations; it returns the number of rows changed.
 */
public interface DbUpdateOperations {

	/**
	 * 更新
	 * 
	 * @param t
	 * @param where
	 *            条件
	 * @param conditions
	 *            条件对应的值
	 * @return 更新的条数
	 */
	<T> int update(T t, String where, String[] conditions);

}
