package unnamed;

import java.util.List;

/**
 * Read half of the DB operations. In the shown implementation a missing table gives an empty list
 * instead of an error, and the class simple name is the table name.
 */
public interface DbQueryOperations {

	/**
	 * 查询表里所有的信息
	 * 
	 * @param clazz
	 * @return
	 */
	<T> List<T> queryAll(Class<T> clazz);

	/**
	 * 查询数据
	 * 
	 * @param clazz
	 *            数据结构
	 * @param columns
	 *            保留的列
	 * @param selection
	 *            条件
	 * @param selectionArgs
	 *            选择参数
	 * @param groupBy
	 *            分组
	 * @param having
	 *            过滤
	 * @param orderBy
	 *            排序
	 * @return
	 */
	<T> List<T> query(Class<T> clazz, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy);

}
